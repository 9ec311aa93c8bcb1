/*
 * Shows a grid of gifts, each with an image, a name and a price, and lets the user pick at most
 * one. The tapped position is kept in currIndex and its background view in viewadd, so a later tap
 * can clear the old highlight directly without redrawing the grid. Each pick copies the gift's id,
 * image, name and price into static fields of selectGift, where other code reads them. Picking
 * from nothing or clearing the pick sends a "com.easeui.giftselct" broadcast whose flag extra is
 * "1" or "0". Moving the pick from one gift to another sends none.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.GiftBean;
import com.hyphenate.easeui.utils.selectGift;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<GiftBean> gift;
    /**
     * -1 means no gift is selected; otherwise it is the position of the highlighted gift.
     */
    private int currIndex = -1;
    /**
     * Background view of the highlighted row, cleared when the selection moves to another row.
     */
    private LinearLayout viewadd = null;

    public GiftGridAdapter(Context context, List<GiftBean> gift) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.gift = gift;
    }

    @Override
    public int getCount() {
        return gift.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned; getView reads the gift list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final Holder holder;
        // Views are inflated only for a new row and cached in a Holder through setTag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_giftlist, null);
            holder = new Holder();
            holder.gift_item = convertView.findViewById(R.id.gifttt_item);
            holder.gift_img = convertView.findViewById(R.id.gifttt_img);
            holder.gift_name = convertView.findViewById(R.id.gifttt_tit);
            holder.gift_price = convertView.findViewById(R.id.gifttt_pri);
            holder.gift_bg = convertView.findViewById(R.id.gifttt_bg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Glide.with(context).load(gift.get(i).getImgurl()).into(holder.gift_img);
        holder.gift_name.setText(gift.get(i).getName());
        // The price is followed by a fixed unit label, so a price of 30 shows as 30 and then that
        // label.
        holder.gift_price.setText(gift.get(i).getPrice() + "钻石");
        // Resource 0 removes the background, so a recycled view that was highlighted for another
        // position loses that highlight here.
        holder.gift_bg.setBackgroundResource(currIndex == i ? R.drawable.xuanzhong : 0);
        if (currIndex == i) {
            // Rebinding the selected position points viewadd at the view now showing it, so a
            // later switch clears the right row.
            viewadd = holder.gift_bg;
        }

        // A new listener is set on every bind and captures this position i and this holder.
        holder.gift_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three cases: nothing is selected, the selected gift is tapped again,
                // or a different gift is tapped.
                if (currIndex == -1) {
                    holder.gift_bg.setBackgroundResource(R.drawable.xuanzhong);
                    currIndex = i;
                    // SELECT_GIFT is the gift id minus one, so gift id 5 gives 4.
                    selectGift.SELECT_GIFT = gift.get(i).getGifts_id() - 1;
                    Log.e("33", "礼物aaaaaa:" + selectGift.SELECT_GIFT);
                    selectGift.GIFT_ID = gift.get(i).getGifts_id();
                    selectGift.GIFT_Img = gift.get(i).getImgurl();
                    selectGift.GIFT_Name = gift.get(i).getName();
                    selectGift.GIFT_Price = gift.get(i).getPrice();
                    viewadd = holder.gift_bg;

                    Intent intent = new Intent();
                    intent.setAction("com.easeui.giftselct");
                    intent.putExtra("flag", "1");
                    context.sendBroadcast(intent);
                } else {
                    if (currIndex == i) {
                        holder.gift_bg.setBackgroundResource(0);
                        // Only SELECT_GIFT is reset; GIFT_ID, image, name and price keep the last
                        // pick's values.
                        currIndex = -1;
                        selectGift.SELECT_GIFT = -1;

                        Intent intent = new Intent();
                        intent.setAction("com.easeui.giftselct");
                        intent.putExtra("flag", "0");
                        context.sendBroadcast(intent);
                    } else {
                        // The old row's highlight is cleared before this row is highlighted; no
                        // broadcast is sent on a switch.
                        viewadd.setBackgroundResource(0);
                        holder.gift_bg.setBackgroundResource(R.drawable.xuanzhong);
                        currIndex = i;
                        selectGift.GIFT_ID = gift.get(i).getGifts_id();
                        selectGift.GIFT_Img = gift.get(i).getImgurl();
                        selectGift.GIFT_Name = gift.get(i).getName();
                        selectGift.GIFT_Price = gift.get(i).getPrice();
                        selectGift.SELECT_GIFT = gift.get(i).getGifts_id() - 1;
                        Log.e("33", "vvvvvvvvvvvvvvvvv:" + gift.get(i).getGifts_id());
                        Log.e("33", "礼物aaaaaa:" + selectGift.SELECT_GIFT);
                        viewadd = holder.gift_bg;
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
        RelativeLayout gift_item;
        ImageView gift_img;
        TextView gift_name, gift_price;
        LinearLayout gift_bg;

        public RelativeLayout getGift_item() {
            return gift_item;
        }

        public void setGift_item(RelativeLayout gift_item) {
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

        public LinearLayout getGift_bg() {
            return gift_bg;
        }

        public void setGift_bg(LinearLayout gift_bg) {
            this.gift_bg = gift_bg;
        }
    }
}
