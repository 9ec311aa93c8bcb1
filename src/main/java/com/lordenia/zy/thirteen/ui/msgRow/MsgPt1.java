/*
 * Shows one row of the first template: the constructor always inflates the template layout into
 * this row, replacing whatever convertView was passed in, builds a new ViewHolder and calls
 * setData. setData writes the send time, reads url from the item's extra JSON, and makes the row
 * open WebViewActivity with that url when tapped. The image and description views are not filled
 * here.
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

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板1
 */
public class MsgPt1 extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;
    private JSONObject data;
    /**
     * Read in setData and used later by the click handler; stays null if the extra cannot be
     * parsed or has no url key.
     */
    private String url;

    public MsgPt1(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);

        // With a root and no attach flag, inflate adds the layout to this row and returns this row
        // itself, so the tag and the binding go on this view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_pt1, this);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);

        this.talkBeens = talkBeens;
        this.context = mContext;
        setData();
    }

    private void setData() {
        if (!StringUtils.isEmpty(talkBeens.getCreated_at() + "")) {
            // Seconds from created_at become milliseconds for Date.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }

        try {
            data = new JSONObject(talkBeens.getExtra());
            url = data.getString("url");
        } catch (JSONException e) {
        }

        holder.lrMsgPt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is opened with tag "adver" at the url of the row's extra.
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", url));
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_pt1)
        ImageView imgPt1;
        @Bind(R.id.tv_pt1_des)
        TextView tvPt1Des;
        @Bind(R.id.lr_msg_pt1)
        LinearLayout lrMsgPt1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
