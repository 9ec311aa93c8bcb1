/*
 * Shows a grid of gifts, each cell with its image, name and price, and lets the user pick at most
 * one gift at a time. Tapping a cell selects it, moves the highlight to it, or clears it. The
 * choice is recorded in the static fields GIFT_ID and GIFT_INDEX of ConnectionIP. A
 * "com.receive.giftselct" broadcast then tells listeners the result: its "flag" extra is "0" when
 * a gift is now selected and "1" when the selection was cleared. The selection lives in currIndex
 * and viewadd, which every cell's click listener shares.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.GiftBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

import java.util.List;

/**
 * 礼物栏的适配器
 */
public class GiftGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<GiftBean> gift;
    private Context context;
    /**
     * Position of the selected gift, or -1 when none is selected; every click listener reads and
     * writes it.
     */
    private int currIndex=-1;
    /**
     * The cell layout that currently carries the highlight. Choosing another gift uses it to clear
     * that background. It is assigned whenever currIndex becomes a position.
     */
    private View viewadd = null;
    public GiftGridAdapter(Context context, List<GiftBean> gift){
        this.mInflater= LayoutInflater.from(context);
        this.context=context;
        this.gift=gift;
    }
    @Override
    public int getCount() {
        return gift.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers cannot fetch a GiftBean through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // With no recycled cell, the layout is inflated and its child views are looked up once and
        // cached in a Holder stored as the view's tag. A recycled cell reuses that Holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gift, null);
            holder=new Holder();
            holder.gift_item= (LinearLayout) view.findViewById(R.id.gift_item);
            holder.gift_img= (ImageView) view.findViewById(R.id.gift_img);
            holder.gift_name= (TextView) view.findViewById(R.id.gift_tit);
            holder.gift_price= (TextView) view.findViewById(R.id.gift_pri);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The image, name and price are rebound on every call, so a recycled cell shows the gift
        // at position i.
        Glide.with(context).load(gift.get(i).getImgurl()).into(holder.gift_img);
        holder.gift_name.setText(gift.get(i).getName());
        holder.gift_price.setText(gift.get(i).getPrice());
        // A new listener replaces the old one on each bind and captures this position i. The view
        // passed to onClick is the gift_item layout, which receives the highlight background.
        holder.gift_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currIndex!=-1) {
                    // Tapping the already selected gift clears its highlight, resets both shared
                    // ids to -1 and broadcasts flag "1".
                    if (currIndex == i) {
                        view.setBackgroundResource(0);
                        currIndex=-1;
                        ConnectionIP.GIFT_ID=-1;
                        ConnectionIP.GIFT_INDEX=-1;
                        Intent intent = new Intent();
                        intent.setAction("com.receive.giftselct");
                        intent.putExtra("flag", "1");
                        context.sendBroadcast(intent);
                    } else {
                        // A different gift was selected, so the stored viewadd loses its highlight
                        // before this cell gains it.
                        viewadd.setBackgroundResource(0);
                        view.setBackgroundResource(R.mipmap.xuanzhong2);
                        currIndex = i;
                        ConnectionIP.GIFT_ID=gift.get(i).getGifts_id();
                        Log.e("33","礼物的idb"+ConnectionIP.GIFT_ID);
                        // GIFT_INDEX is derived from the gift id, not from the cell position: a
                        // gift with gifts_id 5 gives index 4, whichever cell shows it.
                        ConnectionIP.GIFT_INDEX=gift.get(i).getGifts_id()-1;
                        viewadd = view;
                        Intent intent = new Intent();
                        intent.setAction("com.receive.giftselct");
                        intent.putExtra("flag", "0");
                        context.sendBroadcast(intent);
                    }
                }else {
                    // Nothing was selected yet, so there is no previous highlight to clear.
                    view.setBackgroundResource(R.mipmap.xuanzhong2);
                    currIndex = i;
                    ConnectionIP.GIFT_ID=gift.get(i).getGifts_id();
                    Log.e("33","礼物的ida"+ConnectionIP.GIFT_ID);
                    ConnectionIP.GIFT_INDEX=gift.get(i).getGifts_id()-1;
                    viewadd = view;
                    Intent intent = new Intent();
                    intent.setAction("com.receive.giftselct");
                    intent.putExtra("flag", "0");
                    context.sendBroadcast(intent);
                }
            }
        });
        return view;
    }
    /**
     * Caches the four child views of one cell so that getView does not search the layout on each
     * bind.
     */
    private class Holder{
        LinearLayout gift_item;
        ImageView gift_img;
        TextView gift_name;
        TextView gift_price;

        public LinearLayout getGift_item() {
            return gift_item;
        }

        public void setGift_item(LinearLayout gift_item) {
            this.gift_item = gift_item;
        }

        public ImageView getGift_img() {
            return gift_img;
        }

        public void setGift_img(ImageView gift_img) {
            this.gift_img = gift_img;
        }

        public TextView getGift_name() {
            return gift_name;
        }

        public void setGift_name(TextView gift_name) {
            this.gift_name = gift_name;
        }

        public TextView getGift_price() {
            return gift_price;
        }

        public void setGift_price(TextView gift_price) {
            this.gift_price = gift_price;
        }
    }
}
