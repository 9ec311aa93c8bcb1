/*
 * Shows a grid of user avatars taken from FindHeaderBean star entries and opens a user's profile
 * when an avatar is tapped. getView inflates a cell once and keeps its ImageView in a ViewHolder
 * stored as the cell's tag. It then loads the avatar with Picasso, or sets the default image
 * directly. A new click listener is installed on every call, so a recycled cell always acts on the
 * position it currently shows.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.FindHeaderBean;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.List;

public class FindGridHeaderAdapter extends BaseAdapter {

    private List<FindHeaderBean.DataBean.TdstarBean> talkBeens;

    private LayoutInflater mInfalter;

    private Context context;
    private String secondId, firstId;

    public FindGridHeaderAdapter(Context context, List<FindHeaderBean.DataBean.TdstarBean> infos) {
        this.context = context;
        mInfalter = LayoutInflater.from(context);
        this.talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_start_header, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty avatar URL skips Picasso and shows img_def at once. Tagging the request
        // with context lets Picasso pause or cancel all of this screen's loads as a group.
        FindHeaderBean.DataBean.TdstarBean itemData = talkBeens.get(position);
        String imgUrl = itemData.getAvatar();
        if (imgUrl != null && !imgUrl.equals("")) {
            Picasso.with(context).load(imgUrl).placeholder(R.mipmap.img_def).error(R.mipmap.img_def)
                    .tag(context).into(holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.img_def);
        }

        // The listener reads the list at click time, not when the cell is drawn. An empty username
        // shows a "user does not exist" toast. Otherwise it opens UserProfileActivity with uid "0"
        // and that username.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(talkBeens.get(position).getUsername()))
                    Utils.ToastMessage(context, "该用户不存在");
                else
                    context.startActivity(new Intent(context, UserProfileActivity.class).putExtra("uid", "0")
                            .putExtra("username", talkBeens.get(position).getUsername()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }

}
