/*
 * Lists send records, one row per SendRecord.ItemsBean, showing the gift image, the receiver name
 * and the creation time. getView takes the ViewHolder from a recycled row's tag, or inflates and
 * binds a new one. It then fills the holder from the item at that position.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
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
import com.lordenia.zy.thirteen.bean.SendRecord;

import java.util.List;

public class SendAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    private List<SendRecord.ItemsBean> sendBeens;

    public SendAdapter(Context context, List<SendRecord.ItemsBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        sendBeens = infos;
    }

    /**
     * A null list yields zero rows.
     */
    public int getCount() {
        return sendBeens == null ? 0 : sendBeens.size();
    }

    public Object getItem(int i) {
        return sendBeens.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            // Saving the holder as the tag lets recycled rows skip the lookups.
            convertView = mInfalter.inflate(R.layout.item_send, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SendRecord.ItemsBean bean=sendBeens.get(position);

        // The same error image serves as the placeholder while loading and as the image on
        // failure.
        Picasso.with(mContext).load(bean .getGifts_img_url()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.sendImg);
        holder.sendName.setText(bean.getReceive_name());
        // The creation time is shown exactly as the bean returns it, with no formatting.
        holder.sendTime.setText(bean.getCreated_at());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.send_img)
        ImageView sendImg;
        @Bind(R.id.send_name)
        TextView sendName;
        @Bind(R.id.send_time)
        TextView sendTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
