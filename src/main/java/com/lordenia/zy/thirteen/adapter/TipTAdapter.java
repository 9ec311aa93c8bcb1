/*
 * Shows one full-width image per tag url, 120 dp tall and cropped to fill. Size, scale type and
 * padding are set only when an ImageView is first built; recycled ones keep them, so binding just
 * starts a new Picasso load. The requests are tagged with the activity, so they can be paused or
 * cancelled together.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;

import java.util.List;

/**
 * 推荐标签: 每个标签一张整行的图片, 点击由列表打开该标签的动态。
 */
public class TipTAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> imgs;

    public TipTAdapter(Activity activity, List<String> imgs) {
        this.activity = activity;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (120 * density)));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The side padding is 8 dp and the top and bottom padding half that. At density 2.0
            // the picture is inset 16 px left and right and 8 px above and below, leaving 16 px
            // between neighbouring rows.
            int pad = (int) (8 * density);
            img.setPadding(pad, pad / 2, pad, pad / 2);
        }
        // Every position is loaded, with the default image shown while loading and the error image
        // if the load fails.
        Picasso.with(activity).load(imgs.get(position)).placeholder(R.mipmap.img_def).error(R.mipmap.img_error)
                .tag(activity).into(img);
        return img;
    }
}
