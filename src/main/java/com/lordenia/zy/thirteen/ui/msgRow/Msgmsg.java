/*
 * Shows one system message row: the constructor inflates the layout into this row when convertView
 * is null, or takes the holder from its tag, then calls setData. setData fills only the send time;
 * the title, content and description views are bound but not written.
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
 * 系統消息
 */
public class Msgmsg extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;

    public Msgmsg(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_msg, this, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused convertView must carry a Msgmsg.ViewHolder tag, or the cast throws
            // ClassCastException.
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = mContext;
        setData();
    }

    private void setData() {
        if (!StringUtils.isEmpty(talkBeens.getCreated_at() + "")) {
            // Seconds are multiplied by 1000 for Date; for 90 the shown time is 00:01:30 after the
            // epoch in UTC, formatted in the device's default zone.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }


    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_msg_title)
        TextView tvMsgTitle;
        @Bind(R.id.tv_msg_ctx)
        TextView tvMsgCtx;
        @Bind(R.id.tv_msg_des)
        TextView tvMsgDes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
