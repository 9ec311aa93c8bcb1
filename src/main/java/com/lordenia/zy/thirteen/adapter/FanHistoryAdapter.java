/*
 * Shows the fan history list, one row per entry, with the avatar, the nickname and a sex icon, a
 * birthdate and area line, and a matched or sent status. The constructor keeps the caller's list
 * by reference, so a caller that changes that list must call notifyDataSetChanged. getView
 * inflates a row only when none is recycled and keeps its ViewHolder in the row's tag. Every later
 * call rewrites each displayed field, so a reused row never keeps text or icons from its previous
 * entry.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.HistoryFanBean;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

public class FanHistoryAdapter extends BaseAdapter {

    private List<HistoryFanBean.DataBean> talkBeens;

    private LayoutInflater mInfalter;

    private Context mContext;


    public FanHistoryAdapter(Context context, List<HistoryFanBean.DataBean> infos) {
        this.mInfalter = LayoutInflater.from(context);
        this.talkBeens = infos;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list simply shows as empty.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an entry when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_fan_his, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide shows default_header whenever the avatar load fails.
        Glide.with(mContext)
                .load(talkBeens.get(position).getInfo().getAvatar())
                .error(R.mipmap.default_header)
                .into(holder.imgHeader);
        // sexD stays null for any value other than 0 or 1, and passing null below removes a sex
        // icon left over from a recycled row. For example, 0 gives post_man, 1 gives post_woman
        // and 2 gives no icon.
        Drawable sexD = null;
        String sex = String.valueOf(talkBeens.get(position).getInfo().getSex());
        if (sex.equals("0")) {
            sexD = mContext.getResources().getDrawable(R.mipmap.post_man);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());//必须设置图片大小，否则不显示
        } else if (sex.equals("1")) {
            sexD = mContext.getResources().getDrawable(R.mipmap.post_woman);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());//必须设置图片大小，否则不显示
        }
        holder.tvName.setCompoundDrawables(null, null, sexD, null);
        holder.tvName.setText(talkBeens.get(position).getInfo().getNickname());

        // With birthdate "1990-01-01" and area "Beijing" the line reads "1990-01-01 | Beijing".
        // With no birthdate it reads just "Beijing". With a birthdate and no area it reads
        // "1990-01-01 | ", and with neither it is empty.
        String bir = talkBeens.get(position).getInfo().getBirthdate();
        if (StringUtils.isEmpty(bir))
            bir = "";
        else
            bir = bir + " | ";
        String area = talkBeens.get(position).getInfo().getArea_one();
        if (StringUtils.isEmpty(area))
            holder.tvCount.setText(bir);
        else
            holder.tvCount.setText(bir + area);

        // Only is_friend == 1 gets the matched label in the theme color; any other value gets the
        // sent label in gray.
        if (talkBeens.get(position).getIs_friend() == 1) {
            holder.tvType.setText("已匹配");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            holder.tvType.setText("已发送");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        return convertView;
    }


    /**
     * The constructor fills these fields from the row view through ButterKnife.bind; lrItem is
     * bound but never set by getView.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
