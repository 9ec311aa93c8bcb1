/*
 * Shows the heart-coin top-up packages from the member list of a CoinBean in a grid, using the
 * same cell layout as the diamond grid. Each cell shows the coin amount, the price and an optional
 * bonus. Tapping a cell selects, switches or clears a single package by swapping the rectangle3
 * and rectangle3down backgrounds and toggling the amount and price text between dark and white.
 * The chosen package's sort_id, parsed as an int, and its price go into the static
 * ConnectionIP.currHeartType and currHeartPrice. A "com.receive.chongAdd" broadcast carries flag
 * "1" for a selection from none and flag "0" for a cleared selection; switching sends nothing.
 * currIndex and the viewadd fields are shared by every cell's listener.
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
import com.lordenia.zy.thirteen.bean.CoinBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

/**
 * 充值心动币
 */
public class GridHeartAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private CoinBean heartType;
    private Context context;
    /**
     * Position of the selected package, or -1 when none is selected.
     */
    private int currIndex = -1;
    /**
     * viewadd1 to viewadd4 keep the views of the highlighted cell so a tap elsewhere can return
     * its background and text colours to normal.
     */
    private ImageView viewadd1 = null;
    private TextView viewadd2 = null;
    private TextView viewadd3 = null;
    private TextView viewadd4 = null;

    public GridHeartAdapter(Context context, CoinBean heartType) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.heartType = heartType;
    }

    @Override
    public int getCount() {
        // One cell per entry of the member list.
        return heartType.getMember().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so packages are reached only through heartType.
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
        // The coin amount and the price both come from getPrice() cast to int, so a price of 6
        // shows as "6心动币" and "¥6".
        holder.tv_amount.setText((int) heartType.getMember().get(i).getPrice() + "心动币");
        holder.tv_price.setText("\u00a5" + (int) heartType.getMember().get(i).getPrice());
        // The giveaway is a string parsed with Integer.parseInt, which throws
        // NumberFormatException on a null or non-numeric value. Zero hides the bonus line with
        // GONE, and "10" shows "送10心动币".
        if (Integer.parseInt(heartType.getMember().get(i).getGiveaway()) != 0) {
            holder.tv_give.setText("送" + Integer.parseInt(heartType.getMember().get(i).getGiveaway()) + "心动币");
        } else {
            holder.tv_give.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind and captures this position i and this cell's
        // holder.
        holder.dimon_lay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (currIndex != -1) {
                    // Tapping the selected package again restores dark text and the plain
                    // background, resets both shared values to -1 and broadcasts flag "0".
                    if (currIndex == i) {
                        Glide.with((Context) context).load(R.mipmap.rectangle3).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#333333"));
                        holder.tv_price.setTextColor(Color.parseColor("#333333"));
                        currIndex = -1;
                        ConnectionIP.currHeartType=-1;
                        ConnectionIP.currHeartPrice=-1;
                        Intent intent = new Intent();
                        intent.setAction("com.receive.chongAdd");
                        intent.putExtra("flag", "0");
                        context.sendBroadcast(intent);
                    } else {
                        // Switching packages: the previous cell's background and two text colours
                        // are restored before this cell is highlighted. The bonus text colour is
                        // left as it is in every branch.
                        Glide.with((Context) context).load(R.mipmap.rectangle3).into(viewadd1);
                        viewadd2.setTextColor(Color.parseColor("#333333"));
                        viewadd3.setTextColor(Color.parseColor("#333333"));
                        Glide.with((Context) context).load(R.mipmap.rectangle3down).into(holder.iv_chongbg);
                        holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                        viewadd1 = holder.iv_chongbg;
                        viewadd2 = holder.tv_amount;
                        viewadd3 = holder.tv_price;
                        viewadd4 = holder.tv_give;
                        currIndex = i;
                        // sort_id is a string here, so it is parsed to an int: "3" gives
                        // currHeartType 3. A non-numeric value throws NumberFormatException.
                        ConnectionIP.currHeartType=Integer.parseInt(heartType.getMember().get(i).getSort_id());
                        ConnectionIP.currHeartPrice=heartType.getMember().get(i).getPrice();
                    }
                } else {
                    // First selection: there is no earlier highlight to undo. The shared values
                    // are set and flag "1" is broadcast.
                    Glide.with((Context) context).load(R.mipmap.rectangle3down).into(holder.iv_chongbg);
                    holder.tv_amount.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv_price.setTextColor(Color.parseColor("#FFFFFF"));
                    viewadd1 = holder.iv_chongbg;
                    viewadd2 = holder.tv_amount;
                    viewadd3 = holder.tv_price;
                    viewadd4 = holder.tv_give;
                    currIndex = i;
                    ConnectionIP.currHeartType=Integer.parseInt(heartType.getMember().get(i).getSort_id());
                    ConnectionIP.currHeartPrice=heartType.getMember().get(i).getPrice();
                    Intent intent = new Intent();
                    intent.setAction("com.receive.chongAdd");
                    intent.putExtra("flag", "1");
                    context.sendBroadcast(intent);
                }
            }
        });
        return view;
    }

    /**
     * Caches one cell's child views for reuse by getView and the click listener.
     */
    private class Holder {
        TextView tv_amount;//心动币数额
        TextView tv_price;//金额
        TextView tv_give;//送多少心动币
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
