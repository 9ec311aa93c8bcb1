/*
 * Shows the diamond top-up packages of a DimonChongBean in a grid. Each cell gives the diamond
 * amount, the price and, when non-zero, the bonus diamonds. Tapping a cell selects, switches or
 * clears a single package: the selected cell gets the rectangle3down background with white text,
 * and a deselected cell goes back to rectangle3 with dark text. The chosen package's sort_id and
 * price go into the static ConnectionIP.currDimonType and currDimonPrice. A "com.receive.chong"
 * broadcast carries flag "1" when a package is selected from none and flag "0" when the selection
 * is cleared; switching between packages sends no broadcast.
 */
package com.lordenia.zy.thirteen.adapter;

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
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.DimonChongBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

/**
 * 充值钻石界面的钻石类型的适配器
 */
public class GridDimonAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private DimonChongBean dimonType;
    private Context context;
    /**
     * Position of the selected package, or -1 when none is selected; it is shared by every cell's
     * click listener.
     */
    private int currIndex = -1;
    /**
     * viewadd1 to viewadd4 hold the background image and the amount, price and bonus views of the
     * highlighted cell. A tap on another cell uses them to restore that cell's normal look. They
     * are assigned together with currIndex.
     */
    private ImageView viewadd1 = null;
    private TextView viewadd2 = null;
    private TextView viewadd3 = null;
    private TextView viewadd4 = null;

    public GridDimonAdapter(Context context, DimonChongBean dimonType) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dimonType = dimonType;
    }

    @Override
    public int getCount() {
        return dimonType.getData().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so packages are reached only through dimonType.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_dimon, null);
            holder = new Holder();
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_dimon_amount);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_dimon_price);
            holder.tv_give = (TextView) view.findViewById(R.id.tv_dimon_give);
            holder.dimon_lay = (RelativeLayout) view.findViewById(R.id.dimon_layout);
            holder.iv_chongbg = (ImageView) view.findViewById(R.id.iv_chongbg);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Amount text is the diamond count followed by 钻石, for example "60钻石" for 60.
        holder.tv_amount.setText(dimonType.getData().get(i).getDiamonds() + "钻石");
        // The price is prefixed with the yuan sign (U+00A5).
        holder.tv_price.setText("\u00a5" + dimonType.getData().get(i).getPrice());
        // A zero giveaway hides the bonus line with GONE. A non-zero value of 10 reads "送10钻石".
        if(dimonType.getData().get(i).getGiveaway()!=0){
            holder.tv_give.setText("送" + dimonType.getData().get(i).getGiveaway() + "钻石");
        }else {
            holder.tv_give.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind and captures this position i and this cell's
        // holder, so it recolours the views of the cell it was bound with.
        holder.dimon_lay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (currIndex != -1) {
                    // Tapping the selected package again restores its normal look, resets both
                    // shared values to -1 and broadcasts flag "0". The bonus text is recoloured
                    // only when that package has a bonus.
                    if (currIndex == i) {
                        Glide.with((Context) context).load(R.mipmap.rectangle3).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#333333"));
                        holder.tv_price.setTextColor(Color.parseColor("#333333"));
                        if(dimonType.getData().get(i).getGiveaway()!=0){
                            holder.tv_give.setTextColor(Color.parseColor("#D6D6D6"));
                        }
                        currIndex = -1;
                        ConnectionIP.currDimonType=-1;
                        ConnectionIP.currDimonPrice=-1;
                        Intent intent = new Intent();
                        intent.setAction("com.receive.chong");
                        intent.putExtra("flag", "0");
                        context.sendBroadcast(intent);
                    } else {
                        // Switching packages: the stored views of the previous cell are restored
                        // first, then this cell is highlighted.
                        Glide.with((Context) context).load(R.mipmap.rectangle3).into(viewadd1);
                        viewadd2.setTextColor(Color.parseColor("#333333"));
                        viewadd3.setTextColor(Color.parseColor("#333333"));
                        // currIndex still holds the previous position here, so this check reads
                        // the old package's bonus and must run before currIndex is set to i below.
                        // Moving from position 2 to 5 tests entry 2.
                        if(dimonType.getData().get(currIndex).getGiveaway()!=0){
                            viewadd4.setTextColor(Color.parseColor("#D6D6D6"));
                        }
                        Glide.with((Context) context).load(R.mipmap.rectangle3down).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                        if(dimonType.getData().get(i).getGiveaway()!=0){
                            holder.tv_give.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        viewadd1 = holder.iv_chongbg;
                        viewadd2 = holder.tv_amount;
                        viewadd3 = holder.tv_price;
                        viewadd4 = holder.tv_give;
                        currIndex = i;
                        // The package is identified by its sort_id, not by its position, while the
                        // price is stored as given.
                        ConnectionIP.currDimonType=dimonType.getData().get(i).getSort_id();
                        ConnectionIP.currDimonPrice=dimonType.getData().get(i).getPrice();
                    }
                } else {
                    // First selection: there is no previous highlight to undo. The shared values
                    // are set and flag "1" is broadcast.
                    Glide.with((Context) context).load(R.mipmap.rectangle3down).into(holder.iv_chongbg);
                    holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                    if(dimonType.getData().get(i).getGiveaway()!=0){
                        holder.tv_give.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    viewadd1 = holder.iv_chongbg;
                    viewadd2 = holder.tv_amount;
                    viewadd3 = holder.tv_price;
                    viewadd4 = holder.tv_give;
                    currIndex = i;
                    ConnectionIP.currDimonType=dimonType.getData().get(i).getSort_id();
                    ConnectionIP.currDimonPrice=dimonType.getData().get(i).getPrice();
                    Intent intent = new Intent();
                    intent.setAction("com.receive.chong");
                    intent.putExtra("flag", "1");
                    context.sendBroadcast(intent);
                }
            }
        });
        return view;
    }

    /**
     * Caches one cell's child views so that getView and the click listener reach them without
     * searching the layout.
     */
    private class Holder {
        TextView tv_amount;//钻石数额
        TextView tv_price;//金额
        TextView tv_give;//送多少钻石
        RelativeLayout dimon_lay;
        ImageView iv_chongbg;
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
