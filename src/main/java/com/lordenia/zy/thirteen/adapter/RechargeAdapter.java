/*
 * Lists heart-coin history entries, one inflated item_recharge row per entry. A row is inflated
 * only when the list has no recycled view to offer. Its three TextViews are looked up once and
 * kept in a ViewHolder stored as the row's tag, so recycled rows skip findViewById. Each row shows
 * the event text, the signed coin change and the creation time string unchanged.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.RechargeBean;

import java.util.List;

/**
 * 心动币明细：每一行是一次心动币的变动（充值、赠送、签到、消费），数额和时间。
 */
public class RechargeAdapter extends BaseAdapter {

    private Activity activity;
    private List<RechargeBean.DataBean.ItemsBean> dataBeen;
    private LayoutInflater mInfalter;

    public RechargeAdapter(Activity activity, List<RechargeBean.DataBean.ItemsBean> dataBeen) {
        this.activity = activity;
        this.dataBeen = dataBeen;
        mInfalter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row inflated here gets its ViewHolder at the same moment, so a recycled row's tag
        // is always one.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_recharge, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeBean.DataBean.ItemsBean bean = dataBeen.get(position);
        holder.tvTitle.setText(bean.getEvent());
        // Only positive amounts get an added plus; a negative already carries its minus and zero
        // gets no sign. So 30 gives "+30心动币", -5 gives "-5心动币" and 0 gives "0心动币".
        holder.tvCount.setText((bean.getCoin() > 0 ? "+" : "") + bean.getCoin() + "心动币");
        holder.tvTime.setText(bean.getCreated_at());
        return convertView;
    }

    /**
     * Holds the title, amount and time TextViews of one row. They are found once when the row is
     * inflated.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvCount;
        TextView tvTime;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_recharge_title);
            tvCount = (TextView) view.findViewById(R.id.tv_recharge_count);
            tvTime = (TextView) view.findViewById(R.id.tv_recharge_time);
        }
    }
}
