/*
 * Shows one text reminder: the constructor gets a ViewHolder and then setData writes the formatted
 * send time and the item's message description into the two text views. The row container is bound
 * but given no click handler here.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字提醒
 */
public class MsgTv extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;

    /**
     * Builds a text-reminder row. A reused convertView has to carry a MsgTv.ViewHolder tag; without
     * one, the layout is inflated into this row.
     */
    public MsgTv(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_tv, this, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = mContext;
        setData();
    }

    private void setData() {
        if (!StringUtils.isEmpty(talkBeens.getCreated_at() + "")) {
            // created_at is read as seconds and scaled to milliseconds; 90 becomes 90000 ms, or
            // 00:01:30 after the epoch in UTC. Text that is not a whole number makes parseLong
            // throw NumberFormatException.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }
        // Set on every call, even when the time step is skipped.
        holder.tvTvCtx.setText(talkBeens.getMsg_description());

    }


    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_tv_ctx)
        TextView tvTvCtx;
        @Bind(R.id.lr_tv)
        LinearLayout lrTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
