/*
 * Backs a list of report reasons with plain TextViews built in code, one row per
 * JuBaoBean.DataBean. The selection lives in the beans themselves: a row shows the check mark when
 * its bean's tag is 1. Code that changes tags has to call notifyDataSetChanged to redraw the
 * marks.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.JuBaoBean;

import java.util.List;

/**
 * 举报原因列表: 选中的一项 (tag 为 1) 右边打勾。
 */
public class JubaoAdapter extends BaseAdapter {

    private Activity activity;
    private List<JuBaoBean.DataBean> list;

    public JubaoAdapter(Activity activity, List<JuBaoBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are always TextViews created below, so a recycled view can be cast directly.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(activity);
            // Converts 15dp to pixels. For example, density 3.0 gives 45px of padding on every
            // side.
            int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#333333"));
        }
        JuBaoBean.DataBean bean = list.get(position);
        tv.setText(bean.getReport_name());
        // Set on every bind, recycled rows included, so a reused row that was checked loses its
        // mark when this bean's tag is not 1.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.getTag() == 1 ? R.mipmap.xuanzhong2 : 0, 0);
        return tv;
    }
}
