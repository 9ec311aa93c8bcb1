/*
 * Lists diamond recharge records using the same item_recharge layout and holder scheme as the coin
 * history. The title column names the diamonds bought, plus the bonus diamonds when there are any.
 * The amount column shows the price behind a currency sign, and the time column shows the creation
 * string as given.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.RechargeDimonBean;

import java.util.List;

/**
 * 钻石明细：每一行是一次钻石充值，买到和赠送的钻石、金额和时间。
 */
public class RechargeDimonAdapter extends BaseAdapter {

    private Activity activity;
    private List<RechargeDimonBean.DataBean> dataBeen;
    private LayoutInflater mInfalter;

    public RechargeDimonAdapter(Activity activity, List<RechargeDimonBean.DataBean> dataBeen) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_recharge, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeDimonBean.DataBean bean = dataBeen.get(position);
        // A giveaway of 0 drops the bonus clause. For example, 100 diamonds with 20 given reads
        // "充值100钻石 送20钻石", while 100 with 0 given reads just "充值100钻石".
        if (bean.getGiveaway() != 0) {
            holder.tvTitle.setText("充值" + bean.getDiamonds() + "钻石 送" + bean.getGiveaway() + "钻石");
        } else {
            holder.tvTitle.setText("充值" + bean.getDiamonds() + "钻石");
        }
        holder.tvCount.setText("\u00a5" + bean.getPrice());
        holder.tvTime.setText(bean.getCreated_at());
        return convertView;
    }

    /**
     * Caches the three TextViews of an inflated row so that binding a recycled row needs no view
     * lookups.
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
