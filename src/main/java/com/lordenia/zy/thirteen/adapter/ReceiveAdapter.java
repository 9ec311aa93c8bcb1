/*
 * Shows a list of SendRecord items, with the sender avatar, gift image, sender name and creation
 * time in each row. The list is kept as the reference passed in, so changes made to it appear
 * after notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the view tag, and
 * ButterKnife fills its fields from the @Bind annotations. Picasso loads both images and uses
 * img_error as both the placeholder and the error image.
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

public class ReceiveAdapter extends BaseAdapter {

    private Context mContext;
    private List<SendRecord.ItemsBean> sendBeens;
    private LayoutInflater mInfalter;

    /**
     * ButterKnife.bind in the constructor fills these fields from the receive_* ids in the
     * item_receive layout.
     */
    static class ViewHolder {
        @Bind(R.id.receive_user)
        ImageView receiveUser;
        @Bind(R.id.receive_name)
        TextView receiveName;
        @Bind(R.id.receive_time)
        TextView receiveTime;
        @Bind(R.id.receive_gift)
        ImageView receiveGift;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ReceiveAdapter(Context context, List<SendRecord.ItemsBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        sendBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no items.
        return sendBeens == null ? 0 : sendBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return sendBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_receive, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Picasso's into replaces any earlier request that was still pending for the same
        // ImageView, so a recycled row does not get an older row's image.
        SendRecord.ItemsBean bean = sendBeens.get(position);
        Picasso.with(mContext)
                .load(bean.getSend_avatar_url())
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_error)
                .into(viewHolder.receiveUser);
        Picasso.with(mContext)
                .load(bean.getGifts_img_url())
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_error)
                .into(viewHolder.receiveGift);
        viewHolder.receiveName.setText(bean.getSend_name());
        viewHolder.receiveTime.setText(bean.getCreated_at());

        return convertView;
    }
}
