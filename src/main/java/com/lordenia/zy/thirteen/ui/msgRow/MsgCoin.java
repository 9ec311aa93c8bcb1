/*
 * Row view for a coin-type message. It inflates the layout or reuses a holder, shows the creation
 * time, and fills icon, amount, description and name from JSON in the message's extra string. It
 * also makes the row open RechargeDetailActivity on click. All of this runs once, from the
 * constructor through setData.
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

public class MsgCoin extends LinearLayout {
    private ViewHolder holder;
    private Context context;
    private MsgDetailBean.DataBean.ItemsBean talkBeens;
    private JSONObject data;

    public MsgCoin(Context context, MsgDetailBean.DataBean.ItemsBean talkBeens, View convertView) {
        super(context);
        // Only a fresh inflate creates and tags a holder; a passed-in view must already carry a
        // ViewHolder tag.
        if (convertView== null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_detail_coin, this, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.talkBeens = talkBeens;
        this.context = context;
        setData();
    }

    private void setData(){
        //时间
        if (!StringUtils.isEmpty(talkBeens.getCreated_at()+"")){
            // Converts seconds to milliseconds: 60 becomes 60000 before formatting.
            Long time = Long.parseLong(talkBeens.getCreated_at()+"");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String times = sdf.format(new Date(time * 1000L));
            holder.tvTime.setText(times);
        }
        try {
            // Parse errors are swallowed, so views set before the failing key keep their values:
            // if "sum" is absent, the icon load has started but amount, description and name stay
            // unset.
            JSONObject json = new JSONObject(talkBeens.getExtra());
            data = json.getJSONObject("array");
            // The error image also serves as the placeholder while the icon loads.
            Picasso.with(context).load(data.getString("icon")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgCoin);
            // The amount is shown after a currency sign, so a "sum" of 12 displays as ￥12.
            holder.tvCoinCount.setText("￥"+data.getString("sum"));
            holder.tvCoinDes.setText(data.getString("des"));
            holder.tvCoinTitle.setText(data.getString("name"));
        }catch (JSONException e){}

        holder.lrCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the screen with the constructor's context and passes no extras.
                context.startActivity(new Intent(context, RechargeDetailActivity.class));
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.img_coin)
        ImageView imgCoin;
        @Bind(R.id.tv_coin_title)
        TextView tvCoinTitle;
        @Bind(R.id.tv_coin_des)
        TextView tvCoinDes;
        @Bind(R.id.tv_coin_count)
        TextView tvCoinCount;
        @Bind(R.id.lr_coin)
        LinearLayout lrCoin;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
