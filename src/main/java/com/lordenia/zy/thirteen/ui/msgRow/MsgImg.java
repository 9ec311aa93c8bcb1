/*
 * Shows one image message: the constructor gets a ViewHolder, inflating the layout into this row
 * when there is no convertView or reading the holder from convertView's tag, then calls setData.
 * setData writes the formatted send time and loads the picture named by img_url inside the extra's
 * "array" object with Picasso, showing the error image while loading and on failure.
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

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 */
public class MsgImg extends LinearLayout {
    private ViewHolder holder;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private Context context;
    private JSONObject data;

    public MsgImg(Context mContext, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail_img, this, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused convertView must carry a MsgImg.ViewHolder tag, or this cast throws
            // ClassCastException.
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = mContext;
        setData();
    }

    private void setData() {
        if (!StringUtils.isEmpty(talkBeens.getCreated_at() + "")) {
            // Seconds are scaled by 1000 into milliseconds; for 90 the text reads 00:01:30 past
            // the epoch in UTC.
            Long sendTimeDB = Long.parseLong(talkBeens.getCreated_at() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sendTime = sdf.format(new Date(sendTimeDB * 1000L));
            holder.tvTime.setText(sendTime);
        }
        try {
            // A JSONException from bad JSON or a missing key leaves the image view untouched.
            data = new JSONObject(talkBeens.getExtra()).getJSONObject("array");
            Picasso.with(context).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgImgImg);

        } catch (JSONException e) {
        }

    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_img_img)
        ImageView imgImgImg;
        @Bind(R.id.lr_img)
        LinearLayout lrImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
