/*
 * Turns a list of saved-record items into list rows, each showing avatar, name, dates, area,
 * activity type, description and a photo grid. Rows are recycled through a ViewHolder kept in the
 * row's tag. The holder's fields are filled by the ViewBinder above when ButterKnife.bind is
 * called. Tapping an avatar opens UserProfileActivity for that row's user.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.SaveMe2Bean;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordSaveAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInfalter;
    /**
     * Shared with the caller and not copied, so the caller must call notifyDataSetChanged after
     * changing the list for the rows to update.
     */
    private List<SaveMe2Bean.DataBean.ItemsBean> talkBeens;
    private GridSaveAdapter adapter;

    public RecordSaveAdapter(Activity context, List<SaveMe2Bean.DataBean.ItemsBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly, so i must be between 0 and getCount() - 1.
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated and bound only the first time. A recycled row reuses the holder
        // stored in its tag, which skips repeating the id lookups.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_save_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SaveMe2Bean.DataBean.ItemsBean bean = talkBeens.get(position);
        Picasso.with(mContext).load(bean.getAvatar()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgHeader);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored times are in seconds, and Date takes milliseconds, so they are multiplied by
        // 1000. For example, 60 becomes 60000. The long literal keeps the product from overflowing
        // int.
        String times = sdf.format(new Date(1000L * bean.getCreated_at()));
        String timesend = sdf.format(new Date(1000L * bean.getEnd_time()));
        // The first ten characters of the yyyy-MM-dd HH:mm:ss pattern are the yyyy-MM-dd part. The
        // start date gets a fixed label in front, and the end date is shown without one.
        holder.tvTimeStart.setText("发布于:" + times.substring(0, 10));
        holder.tvName.setText(bean.getNickname());
        holder.tvArea.setText(bean.getArea_one());
        holder.tvTimeEnd.setText(timesend.substring(0, 10));
        holder.tvAction.setText(bean.getActivity_type());
        holder.tvDes.setText(bean.getHope_require());
        // Each row gets a new grid adapter over its own photos. The field holds only the most
        // recent one.
        adapter = new GridSaveAdapter(mContext, bean.getPhotos());
        holder.imgDes.setAdapter(adapter);
        Drawable sexD;
        // A sex of 0 selects the post_man icon and save_vip badge, and any other value selects
        // post_woman and girl_yirenzheng. Every branch sets visibility both ways so that a
        // recycled row never keeps the badge of an earlier item.
        if (bean.getSex() == 0) {
            sexD = mContext.getResources().getDrawable(R.mipmap.post_man);
            if (talkBeens.get(position).getVip() != 0) {
                holder.imgVip.setImageResource(R.mipmap.save_vip);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
        } else {
            if (talkBeens.get(position).getVip() != 0) {
                holder.imgVip.setImageResource(R.mipmap.girl_yirenzheng);
                holder.imgVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgVip.setVisibility(View.GONE);
            }
            sexD = mContext.getResources().getDrawable(R.mipmap.post_woman);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        holder.tvName.setCompoundDrawables(null, null, sexD, null);
        // The top and type badges follow the same show-or-hide rule on a nonzero flag, which
        // clears stale state on reused rows.
        if (talkBeens.get(position).getIs_top() != 0) {
            holder.imgTop.setImageResource(R.mipmap.save_top);
            holder.imgTop.setVisibility(View.VISIBLE);
        } else {
            holder.imgTop.setVisibility(View.GONE);
        }
        if (talkBeens.get(position).getType() != 0) {
            holder.imgGuanfang.setImageResource(R.mipmap.save_guanfang);
            holder.imgGuanfang.setVisibility(View.VISIBLE);
        } else {
            holder.imgGuanfang.setVisibility(View.GONE);
        }
        // The listener captures this row's bean, so each tap opens the profile of the user shown.
        // The user id is sent as a string, and the uid extra is always "1".
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("username", bean.getUser_id() + "");
                intent.putExtra("uid", "1");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.img_vip)
        ImageView imgVip;
        @Bind(R.id.img_guanfang)
        ImageView imgGuanfang;
        @Bind(R.id.img_top)
        ImageView imgTop;
        @Bind(R.id.tv_time_start)
        TextView tvTimeStart;
        @Bind(R.id.tv_action)
        TextView tvAction;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_time_end)
        TextView tvTimeEnd;
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.img_des)
        MyGridView imgDes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
