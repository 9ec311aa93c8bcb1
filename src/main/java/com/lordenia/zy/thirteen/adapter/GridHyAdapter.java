/*
 * Feeds a grid of membership-right entries to an AdapterView, recycling item views through a
 * holder stored in each view's tag. Each cell shows one of two looks, picked by the entry's
 * is_have flag, and loads its icon with Glide. Tapping a cell opens LevelDetailActivity with the
 * entry's name and content as extras. The adapter keeps the list reference it is given, so later
 * changes to that list show up only after the owner refreshes the grid.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.LevelDetailActivity;
import com.lordenia.zy.thirteen.bean.VipBean;

import java.util.List;

public class GridHyAdapter extends BaseAdapter {

    private LayoutInflater mInfalter;
    private Context mContext;
    private List<VipBean.DataBean.MemberBean.MemberShipBean> talkBeens;

    public GridHyAdapter(Context context, List<VipBean.DataBean.MemberBean.MemberShipBean> infos) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        talkBeens = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only fresh cells are inflated and bound; recycled cells bring their holder back through
        // the tag, which skips the view lookups.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_grid_huiyuan, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With is_have 0, the title is hidden but keeps its space (INVISIBLE rather than GONE) and
        // the no-rights icon is loaded; any other value shows the name and the rights icon. Both
        // branches set visibility because a recycled cell keeps whatever state its last entry
        // left.
        if (talkBeens.get(position).getIs_have() == 0) {
            holder.tvTitle.setVisibility(View.INVISIBLE);
            holder.tvCtx.setText(talkBeens.get(position).getAuthContent());
            Glide.with(mContext)
                    .load(talkBeens.get(position).getNoRightsIcon())
                    .placeholder(R.mipmap.img_def)
                    .into(holder.ivLogo);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(talkBeens.get(position).getAuthName());
            holder.tvCtx.setText(talkBeens.get(position).getAuthContent());
            Glide.with(mContext)
                    .load(talkBeens.get(position).getRightsIcon())
                    .placeholder(R.mipmap.img_def)
                    .into(holder.ivLogo);
        }
        // The listener is replaced on every bind, so a recycled cell opens the entry at its
        // current position, not the one it was first built for.
        holder.lr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, LevelDetailActivity.class)
                        .putExtra("title", talkBeens.get(position).getAuthName())
                        .putExtra("ctx", talkBeens.get(position).getAuthContent()));
            }
        });
        return convertView;
    }

    /**
     * The fields are package-visible because the binder class assigns them directly.
     */
    static class ViewHolder {
        @Bind(R.id.iv_logo)
        ImageView ivLogo;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_ctx)
        TextView tvCtx;
        @Bind(R.id.iv_tip)
        ImageView ivTip;
        @Bind(R.id.lr_all)
        LinearLayout lr_all;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
