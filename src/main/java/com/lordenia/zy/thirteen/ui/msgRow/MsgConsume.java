/*
 * Shows one consume reminder in a message list: the constructor obtains a ViewHolder, keeps the
 * item and context, and calls setData. setData writes the formatted send time, then reads the
 * "array" object of the item's extra JSON to load the icon with Picasso and fill the amount,
 * description and title, and finally makes the row open RechargeDetailActivity on tap. The holder
 * must be set before setData runs, since every step writes through it.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RechargeDetailActivity;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费提醒
 */
public class MsgConsume extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;
    private JSONObject data;

    /**
     * Builds one consume-reminder row. When convertView is null, the layout is inflated into this
     * row and the holder is stored in its tag, so a reused view can supply the holder without a
     * second lookup.
     * A non-null convertView must carry a MsgConsume.ViewHolder tag, or the cast fails.
     */
    public MsgConsume(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_consume, this, true);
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
            // created_at is seconds, so it is scaled by 1000 for Date: 90 becomes 90000 ms,
            // 00:01:30 after the epoch in UTC, printed in the device's default time zone. Text
            // that is not a whole number makes parseLong throw NumberFormatException.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }
        try {
            // Bad JSON or a missing key throws JSONException and ends this block at that step;
            // views set before it keep their new values, later ones keep their old text.
            data = new JSONObject(talkBeens.getExtra()).getJSONObject("array");
            Picasso.with(context).load(data.getString("icon")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgConsume);
            holder.tvConsumeCount.setText("￥" + data.getString("sum"));
            holder.tvConsumeDes.setText(data.getString("des"));
            holder.tvConsumeTitle.setText(data.getString("name"));
        } catch (JSONException e) {
        }


        // The tap opens RechargeDetailActivity with no extras, whatever this row's data.
        holder.lrConsume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RechargeDetailActivity.class));
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_consume)
        ImageView imgConsume;
        @Bind(R.id.tv_consume_title)
        TextView tvConsumeTitle;
        @Bind(R.id.tv_consume_count)
        TextView tvConsumeCount;
        @Bind(R.id.tv_consume_des)
        TextView tvConsumeDes;
        @Bind(R.id.lr_consume)
        LinearLayout lrConsume;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
