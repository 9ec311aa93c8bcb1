package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordenia.zy.thirteen.bean.RechargeDimonBean;

import java.util.List;

/**
 * BRIDGE, not this class's real version: issue 9 (recharge) writes it with the recharge history's
 * rows. It is here only because the date screens of issue 7 reach ChongActivity, whose
 * RechargeDetailActivity needs it to compile; replace it with issue 9's at merge.
 */
public class RechargeDimonAdapter extends BaseAdapter {
    private Activity mContext;
    private List<RechargeDimonBean.DataBean> talkBeens;

    public RechargeDimonAdapter(Activity context, List<RechargeDimonBean.DataBean> infos) {
        mContext = context;
        talkBeens = infos;
    }

    @Override
    public int getCount() {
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
        return convertView != null ? convertView : new View(mContext);
    }
}
