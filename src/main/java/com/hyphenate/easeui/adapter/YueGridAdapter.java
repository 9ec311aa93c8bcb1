/*
 * Shows a grid of diamond top-up packages, each with an amount, a price and an optional bonus, and
 * lets the user select at most one. The selected position is kept in currIndex. The selected row's
 * background image and three labels are kept in viewadd1 to viewadd4, so a later tap can restyle
 * the old row directly. A selected row gets the rectangle3down background and white text; the
 * other rows get rectangle3, dark text and a grey bonus label. Each selection stores the package's
 * sort id and price in static fields of selectGift. Selecting from nothing or clearing the
 * selection sends a "com.receive.chongs" broadcast with flag "1" or "0".
 */
package com.hyphenate.easeui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.DimonTypeBean;
import com.hyphenate.easeui.utils.selectGift;

import java.util.List;

public class YueGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<DimonTypeBean> dimonType;
    /**
     * -1 when nothing is selected, else the selected position; it is also used to index dimonType
     * when the old row is restyled.
     */
    private int currIndex = -1;
    /**
     * viewadd1 to viewadd4 hold the background image, amount, price and bonus views of the
     * selected row.
     */
    private ImageView viewadd1 = null;
    private TextView viewadd2 = null;
    private TextView viewadd3 = null;
    private TextView viewadd4 = null;

    public YueGridAdapter(Context context, List<DimonTypeBean> dimonType) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dimonType = dimonType;
    }

    @Override
    public int getCount() {
        return dimonType.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned; getView reads dimonType by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final Holder holder;
        // The child views are inflated and looked up only for a new row; recycled rows reuse the
        // Holder stored as their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dimon, null);
            holder = new Holder();
            holder.tv_amount = convertView.findViewById(R.id.tv_dimon_amount);
            holder.tv_price = convertView.findViewById(R.id.tv_dimon_price);
            holder.tv_give = convertView.findViewById(R.id.tv_dimon_give);
            holder.dimon_lay = convertView.findViewById(R.id.dimon_layout);
            holder.iv_chongbg = convertView.findViewById(R.id.iv_chongbg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Amount and price are wrapped in fixed text, so a price of 6 appears after a currency
        // sign as ¥6.
        holder.tv_amount.setText(dimonType.get(i).getDiamonds() + "钻石");
        holder.tv_price.setText("¥" + dimonType.get(i).getPrice());
        // tv_give is shown when there is a bonus and hidden otherwise.
        if (dimonType.get(i).getGiveaway() != 0) {
            holder.tv_give.setText("送" + dimonType.get(i).getGiveaway() + "钻石");
            holder.tv_give.setVisibility(View.VISIBLE);
        } else {
            holder.tv_give.setVisibility(View.GONE);
        }
        // A recycled view takes the look of the position it now shows.
        if (currIndex == i) {
            Glide.with(context).load(R.drawable.rectangle3down).into(holder.iv_chongbg);
            holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_give.setTextColor(Color.parseColor("#FFFFFF"));
            // Rebinding the selected position points the viewadd fields at the views now showing
            // it, so a later switch restyles the row that is actually on screen.
            viewadd1 = holder.iv_chongbg;
            viewadd2 = holder.tv_amount;
            viewadd3 = holder.tv_price;
            viewadd4 = holder.tv_give;
        } else {
            Glide.with(context).load(R.drawable.rectangle3).into(holder.iv_chongbg);
            holder.tv_amount.setTextColor(Color.parseColor("#333333"));
            holder.tv_price.setTextColor(Color.parseColor("#333333"));
            holder.tv_give.setTextColor(Color.parseColor("#D6D6D6"));
        }

        // The listener is replaced on each bind and captures this position and this holder.
        holder.dimon_lay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (currIndex == -1) {
                    Glide.with(context).load(R.drawable.rectangle3down).into(holder.iv_chongbg);
                    holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                    // The bonus label turns white only when the package has a bonus, because the
                    // label is hidden otherwise.
                    if (dimonType.get(i).getGiveaway() != 0) {
                        holder.tv_give.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    viewadd1 = holder.iv_chongbg;
                    viewadd2 = holder.tv_amount;
                    viewadd3 = holder.tv_price;
                    viewadd4 = holder.tv_give;
                    currIndex = i;
                    // The sort id and price are published for other code before the broadcast is
                    // sent.
                    selectGift.currDimonType = dimonType.get(i).getSort_id();
                    selectGift.currDimonPrice = dimonType.get(i).getPrice();

                    Intent intent = new Intent();
                    intent.setAction("com.receive.chongs");
                    intent.putExtra("flag", "1");
                    context.sendBroadcast(intent);
                } else {
                    // A second tap on the selected package restores the unselected look and resets
                    // both selectGift fields to -1.
                    if (currIndex == i) {
                        Glide.with(context).load(R.drawable.rectangle3).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#333333"));
                        holder.tv_price.setTextColor(Color.parseColor("#333333"));
                        if (dimonType.get(i).getGiveaway() != 0) {
                            holder.tv_give.setTextColor(Color.parseColor("#D6D6D6"));
                        }
                        currIndex = -1;
                        selectGift.currDimonType = -1;
                        selectGift.currDimonPrice = -1;

                        Intent intent = new Intent();
                        intent.setAction("com.receive.chongs");
                        intent.putExtra("flag", "0");
                        context.sendBroadcast(intent);
                    } else {
                        // When switching, the previous row is restored through the viewadd fields
                        // before this row is restyled.
                        Glide.with(context).load(R.drawable.rectangle3).into(viewadd1);
                        viewadd2.setTextColor(Color.parseColor("#333333"));
                        viewadd3.setTextColor(Color.parseColor("#333333"));
                        // currIndex still holds the old position here, so this checks the old
                        // package's bonus; this check must stay before currIndex is updated.
                        if (dimonType.get(currIndex).getGiveaway() != 0) {
                            viewadd4.setTextColor(Color.parseColor("#D6D6D6"));
                        }

                        Glide.with(context).load(R.drawable.rectangle3down).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                        if (dimonType.get(i).getGiveaway() != 0) {
                            holder.tv_give.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        viewadd1 = holder.iv_chongbg;
                        viewadd2 = holder.tv_amount;
                        viewadd3 = holder.tv_price;
                        viewadd4 = holder.tv_give;
                        // No broadcast is sent when the selection moves between packages, so the
                        // last flag sent stays "1".
                        currIndex = i;
                        selectGift.currDimonType = dimonType.get(i).getSort_id();
                        selectGift.currDimonPrice = dimonType.get(i).getPrice();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    private class Holder {
        ImageView iv_chongbg;
        TextView tv_amount, tv_price, tv_give;
        RelativeLayout dimon_lay;

        public TextView getTv_amount() {
            return tv_amount;
        }

        public void setTv_amount(TextView tv_amount) {
            this.tv_amount = tv_amount;
        }

        public TextView getTv_price() {
            return tv_price;
        }

        public void setTv_price(TextView tv_price) {
            this.tv_price = tv_price;
        }

        public TextView getTv_give() {
            return tv_give;
        }

        public void setTv_give(TextView tv_give) {
            this.tv_give = tv_give;
        }

        public RelativeLayout getDimon_lay() {
            return dimon_lay;
        }

        public void setDimon_lay(RelativeLayout dimon_lay) {
            this.dimon_lay = dimon_lay;
        }

        public ImageView getIv_chongbg() {
            return iv_chongbg;
        }

        public void setIv_chongbg(ImageView iv_chongbg) {
            this.iv_chongbg = iv_chongbg;
        }
    }

}
