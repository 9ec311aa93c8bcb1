/*
 * Same circular avatar grid as the thread-detail version, but fed with the like entries of a
 * NoteBean. A recycled CircleImageView is reused as is, and a new one is sized to 30 dp square.
 * The avatar is loaded through Picasso under the activity tag, which lets those requests be paused
 * or cancelled as a group.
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
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

/**
 * 点赞人头像 (NoteBean 的动态): 每人一个圆形头像。
 */
public class ThreadGridHeaderAdapterAdd extends BaseAdapter {

    private Activity activity;
    private List<NoteBean.DataBean.LikeItemsArrayBean> items;

    public ThreadGridHeaderAdapterAdd(Activity activity, List<NoteBean.DataBean.LikeItemsArrayBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new CircleImageView(activity, null);
            // The dp value is converted with the screen density, so at density 2.0 the avatar is
            // 60 px wide and high.
            int size = (int) (30 * activity.getResources().getDisplayMetrics().density);
            img.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        String avatar = items.get(position).getAvatar();
        // An empty avatar means no Picasso call at all, only the default drawable.
        if (StringUtils.isEmpty(avatar)) {
            img.setImageResource(R.mipmap.img_def);
        } else {
            // Placeholder and error image are the same default picture, so loading, failure and a
            // missing avatar all look alike.
            Picasso.with(activity).load(avatar).placeholder(R.mipmap.img_def).error(R.mipmap.img_def)
                    .tag(activity).into(img);
        }
        return img;
    }
}
