/*
 * Turns a list of image urls into a grid of square photo thumbnails. getView reuses the recycled
 * ImageView when the list offers one and otherwise builds and sizes a new one. In both cases it
 * loads the url at that position through Glide, or shows the error image right away when the url
 * is empty.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

/**
 * 照片墙: 用户相册的小图。
 */
public class PhotoWallAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> photos;

    public PhotoWallAdapter(Activity activity, List<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView never returns anything but an ImageView, so a recycled view can always be cast
        // back to one.
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(activity);
            // This is 70 dp in pixels. At density 2.0 it gives 140 px, and at 1.5 it gives 105 px;
            // the int cast drops any fraction.
            int size = (int) (70 * activity.getResources().getDisplayMetrics().density);
            img.setLayoutParams(new AbsListView.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = photos.get(position);
        // An empty url skips the Glide request entirely and sets the error drawable directly.
        if (StringUtils.isEmpty(url)) {
            img.setImageResource(R.mipmap.img_error);
        } else {
            Glide.with(activity).load(url).placeholder(R.mipmap.img_def).error(R.mipmap.img_error).into(img);
        }
        return img;
    }
}
