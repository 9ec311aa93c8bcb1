/*
 * Lists ranking entries from the fourth one onward, reading from one of two RankBean lists picked
 * by the static ConnectionIP.currIndex1 flag: 0 selects rank1 and any other value selects rank2.
 * Both getCount and getView read that flag on every call, so changing it and then calling
 * notifyDataSetChanged switches the list shown without building a new adapter. Count and row
 * position are both offset by three, so row i shows data element i + 3 and is labelled with rank i
 * + 4. Rows reuse inflated views through a Holder kept in the view tag, and tapping a row opens
 * UserProfileActivity for that entry's user.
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

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

public class RankListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The two rankings are held by reference, and the flag decides which one is read at each call.
     */
    private RankBean rank1;
    private RankBean rank2;

    public RankListAdapter(Context context, RankBean rank1, RankBean rank2) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.rank1 = rank1;
        this.rank2 = rank2;
    }

    @Override
    public int getCount() {
        // The first three entries are left out of the count, so a list of 10 entries gives 7 rows.
        // The flag must have the same value here as in getView, or the row count and the row data
        // can come from different lists.
        return ConnectionIP.currIndex1 == 0 ? rank1.getData().size() - 3 : rank2.getData().size() - 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Row 0 maps to data element 3, so that getView skips the same three entries that getCount
        // leaves out.
        final int index = i + 3;
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rank_list, null);
            holder = new Holder();
            holder.lr_rank_layout = (LinearLayout) convertView.findViewById(R.id.lr_rank_layout);
            holder.tx_rank_num = (TextView) convertView.findViewById(R.id.tx_rank_num);
            holder.iv_rank_head = (ImageView) convertView.findViewById(R.id.iv_rank_head);
            holder.tx_rank_name = (TextView) convertView.findViewById(R.id.tx_rank_name);
            holder.iv_rank_sex = (ImageView) convertView.findViewById(R.id.iv_rank_sex);
            holder.tx_rank_dimon = (TextView) convertView.findViewById(R.id.tx_rank_dimon);
            holder.tx_rank_sign = (TextView) convertView.findViewById(R.id.tx_rank_sign);
            // The Holder is stored in the tag so a recycled convertView skips the findViewById
            // lookups above.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The rank label is one more than the data index: row 0 reads index 3 and shows "4",
        // because elements 0 to 2 come before it.
        holder.tx_rank_num.setText(String.valueOf(i + 4));
        if (ConnectionIP.currIndex1 == 0) {
            Glide.with(context).load(rank1.getData().get(index).getAvatar()).into(holder.iv_rank_head);
            holder.tx_rank_name.setText(rank1.getData().get(index).getNickname());
            // A sex value of "0" picks the male icon, and any other string picks the female icon.
            // getSex must not return null, because equals is called on its result.
            if (rank1.getData().get(index).getSex().equals("0")) {
                Glide.with(context).load(R.mipmap.male).into(holder.iv_rank_sex);
            } else {
                Glide.with(context).load(R.mipmap.female).into(holder.iv_rank_sex);
            }
            holder.tx_rank_dimon.setText(rank1.getData().get(index).getDiamonds());

            // The listener is set again on every bind, so a recycled row opens the profile of the
            // entry it currently shows. The final index is captured by the anonymous class.
            holder.lr_rank_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    // Concatenating "" turns the user id into a String extra under "username", and
                    // "uid" is always sent as "1".
                    intent.putExtra("username", rank1.getData().get(index).getUser_id() + "");
                    intent.putExtra("uid", "1");
                    context.startActivity(intent);
                }
            });
        } else {
            Glide.with(context).load(rank2.getData().get(index).getAvatar()).into(holder.iv_rank_head);
            holder.tx_rank_name.setText(rank2.getData().get(index).getNickname());
            if (rank2.getData().get(index).getSex().equals("0")) {
                Glide.with(context).load(R.mipmap.male).into(holder.iv_rank_sex);
            } else {
                Glide.with(context).load(R.mipmap.female).into(holder.iv_rank_sex);
            }
            holder.tx_rank_dimon.setText(rank2.getData().get(index).getDiamonds());
            holder.tx_rank_sign.setText("获得魅力");

            holder.lr_rank_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("username", rank2.getData().get(index).getUser_id() + "");
                    intent.putExtra("uid", "1");
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the seven child views of one inflated item_rank_list row, so they are looked up only
     * once per inflated view.
     */
    private class Holder {
        LinearLayout lr_rank_layout;
        TextView tx_rank_num;
        ImageView iv_rank_head;
        TextView tx_rank_name;
        ImageView iv_rank_sex;
        TextView tx_rank_dimon;
        TextView tx_rank_sign;
    }
}
