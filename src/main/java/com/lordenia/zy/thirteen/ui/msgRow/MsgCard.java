/*
 * Row view for a card-type message: it inflates the card layout, or reuses the holder tagged on a
 * passed-in view, and then writes the message's creation time into the time view. Only the time is
 * filled in; header, title and description keep their layout contents.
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
import com.lordenia.zy.thirteen.ui.imageview.XCRoundRectImageView;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgCard extends LinearLayout {
    private ViewHolder holder;
    private Context context;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;

    public MsgCard(Context context, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(context);
        // A fresh inflate attaches the layout to this view and tags its root with the holder, so a
        // later call passing that view can reuse the bound fields.
        if (convertView== null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_detail_card, this, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = context;
        setData() ;
    }

    private void setData(){
        //时间
        if (!StringUtils.isEmpty(talkBeens.getCreated_at()+"")){
            // created_at is read as seconds: 60 becomes 60000 ms before it is formatted in the
            // device's default time zone.
            Long time = Long.parseLong(talkBeens.getCreated_at()+"");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String times = sdf.format(new Date(time * 1000L));
            holder.tvTime.setText(times);
        }
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_card_header)
        XCRoundRectImageView imgCardHeader;
        @Bind(R.id.tv_card_title)
        TextView tvCardTitle;
        @Bind(R.id.tv_card_des)
        TextView tvCardDes;
        @Bind(R.id.lr_msg_card)
        LinearLayout lrMsgCard;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
