/*
 * Shows RecordDateBean items in item_list_record rows: avatar, number, a coin-deduction line, a
 * colored result label, a mark and a requirement. The list is kept as the reference passed in, and
 * rows are recycled through a ViewHolder in the view tag that ButterKnife fills. The result label
 * depends on the item status, and for status 10 it also depends on the "sex" value in
 * PreferencesUtils, so the same record can show differently for different users.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.RecordDateBean;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecordDateBean.DataBean.ItemsBean> talkBeens;
    private LayoutInflater mInfalter;

    /**
     * ButterKnife.bind fills these fields from the item_list_record ids in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        CircleImageView imgHeader;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_coin)
        TextView tvCoin;
        @Bind(R.id.tv_result)
        TextView tvResult;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.tv_request)
        TextView tvRequest;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public RecordAdapter(Context context, List<RecordDateBean.DataBean.ItemsBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_record, null);
            viewHolder = new RecordAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordAdapter.ViewHolder) convertView.getTag();
        }

        RecordDateBean.DataBean.ItemsBean bean = talkBeens.get(position);
        Picasso.with(mContext)
                .load(bean.getAvatar())
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_error)
                .into(viewHolder.imgHeader);
        viewHolder.tvNum.setText(bean.getNumber());
        // The coin value is placed between a fixed prefix and suffix by string concatenation.
        viewHolder.tvCoin.setText("扣除" + bean.getCoin() + "心动币");


        // Prefixing "" turns the status into a string, so it is compared as text: a status of 10
        // becomes "10".
        if (("" + talkBeens.get(position).getStatus()).equals("10")) {
            // For status 10, a stored sex of "1" shows the green success label, and any other
            // value shows the orange waiting label. The preference must not be null, because
            // equals is called on it.
            if (PreferencesUtils.getString(mContext.getApplicationContext(), "sex").equals("1")) {
                viewHolder.tvResult.setText("成功");
                viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                viewHolder.tvResult.setText("等待中");
                viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.orange));
            }
        } else if (("" + talkBeens.get(position).getStatus()).equals("11")) {
            viewHolder.tvResult.setText("成功");
            viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (("" + talkBeens.get(position).getStatus()).equals("12")) {
            viewHolder.tvResult.setText("失败");
            viewHolder.tvResult.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        viewHolder.tvTag.setText(bean.getMark());
        viewHolder.tvRequest.setText(bean.getRequire());

        return convertView;
    }
}
