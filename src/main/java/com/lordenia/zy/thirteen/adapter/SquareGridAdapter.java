/*
 * Fills a grid of users from SquareUserBean.DataBean.ItemsBean items. Each cell shows the avatar,
 * name, age, area, photo count, last login time, a sex icon and a VIP badge. getView reuses the
 * cell's ViewHolder or inflates and binds a new one, then sets every view from the item at that
 * position. It also attaches an avatar click that opens UserProfileActivity for that user, or
 * shows a toast when the user id is empty.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lordenia.zy.thirteen.bean.SquareUserBean;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SquareGridAdapter extends BaseAdapter {

    private List<SquareUserBean.DataBean.ItemsBean> talkBeens;
    private LayoutInflater mInfalter;
    private Context context;

    public SquareGridAdapter(Context context,List<SquareUserBean.DataBean.ItemsBean> infos) {
        this.context=context;
        mInfalter = LayoutInflater.from(context);
        talkBeens=infos;
    }

    /**
     * A null list yields zero cells.
     */
    public int getCount() {
        return talkBeens==null?0:talkBeens.size();
    }

    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_square_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SquareUserBean.DataBean.ItemsBean itemData=talkBeens.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // last_login_time is in seconds; times 1000L gives milliseconds. Only hours and minutes in
        // the device's default zone are shown, so the date is dropped.
        String times = sdf.format(Long.valueOf((itemData.getLast_login_time() * 1000L)));
        holder.tvTime.setText(times);
        holder.tvName.setText(itemData.getNickname());
        holder.tvAge.setText(itemData.getAge()+"岁");
        holder.tvArea.setText(itemData.getArea());
        holder.tvImgCount.setText(itemData.getPhoto_count());
        // A sex of 0 picks the square_nan icon and the square_vip badge; any other value picks
        // square_nv and square_rz.
        if (itemData.getSex() == 0) {
            holder.imgSex.setImageResource(R.mipmap.square_nan);
            // Every branch sets the visibility, so a recycled cell never keeps the badge state of
            // another user.
            if (itemData.getVip() == 1) {
                holder.imgVipTag.setVisibility(View.VISIBLE);
                holder.imgVipTag.setImageResource(R.mipmap.square_vip);
            } else {
                holder.imgVipTag.setVisibility(View.GONE);
            }
        } else {
            holder.imgSex.setImageResource(R.mipmap.square_nv);
            if (itemData.getVip() == 1) {
                holder.imgVipTag.setVisibility(View.VISIBLE);
                holder.imgVipTag.setImageResource(R.mipmap.square_rz);
            } else {
                holder.imgVipTag.setVisibility(View.GONE);
            }
        }
        String imgUrl = itemData.getAvatar();
        // A null or empty URL shows the default image without making a request. tag(context)
        // groups the load under that context, so Picasso can pause or cancel loads by tag.
        if (imgUrl != null && !imgUrl.equals("")) {
            Picasso.with(context)
                    .load(imgUrl)
                    .placeholder(R.mipmap.img_def)
                    .error(R.mipmap.img_def)
                    .tag(context)
                    .into(holder.imgHeader );
        } else {
            holder.imgHeader .setImageResource(R.mipmap.img_def);
        }

        // Replaced on every bind, so the click always uses this cell's current position and reads
        // the list at click time.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // An empty user id shows a toast instead of opening a profile.
                if (StringUtils.isEmpty(talkBeens.get(position).getUser_id())) {
                    Utils.ToastMessage(context, "该用户不存在");
                } else {
                    // The "uid" extra is always "1", and the user id travels in the "username"
                    // extra.
                    context.startActivity(new Intent(context, UserProfileActivity.class).putExtra("uid", "1")
                            .putExtra("username", talkBeens.get(position).getUser_id()+""));
                }
            }
        });
        return convertView;
    }

    /**
     * Package-visible fields that ButterKnife.bind fills through the matching ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        ImageView imgHeader;
        @Bind(R.id.img_vip_tag)
        ImageView imgVipTag;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_img_count)
        TextView tvImgCount;
        @Bind(R.id.tv_age)
        TextView tvAge;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.img_sex)
        ImageView imgSex;
        @Bind(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
