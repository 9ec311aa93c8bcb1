/*
 * Shows one row of the second template: the constructor gets a ViewHolder and calls setData, which
 * writes only the formatted send time; the image, description and container views are bound but
 * not filled.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * 模板2
 */
public class MsgPt2 extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;

    public MsgPt2(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);
        if (convertView == null) {
            // Inflating with a null root returns the layout's own top view without adding it to
            // this row, so the holder and tag belong to that separate view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_pt2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused convertView must carry a MsgPt2.ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = mContext;
        setData();
    }

    private void setData() {
        if (!StringUtils.isEmpty(talkBeens.getCreated_at() + "")) {
            // created_at is taken as seconds and multiplied by 1000: 90 gives 00:01:30 after the
            // epoch in UTC, printed in the device's time zone.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }


    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_pt2)
        ImageView imgPt2;
        @Bind(R.id.tv_pt2_des)
        TextView tvPt2Des;
        @Bind(R.id.lr_msg_pt2)
        LinearLayout lrMsgPt2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
