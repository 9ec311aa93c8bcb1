/*
 * Lists the contribution ranking held in a GongXianBean, starting from its second entry. Position
 * i shows data entry i+1 under rank number i+2, and each row has an avatar, nickname, sex icon and
 * diamond total. getCount returns one less than the data size to match that offset.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.GongXianBean;

/**
 * 贡献榜的适配器
 */
public class GongXianAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private GongXianBean gxb;
    public GongXianAdapter(Context context,GongXianBean gxb){
        this.mInflater= LayoutInflater.from(context);
        this.context=context;
        this.gxb=gxb;
    }
    @Override
    public int getCount() {
        // The entry at index 0 is left out of this list, so three entries give a count of 2.
        return gxb.getData().size()-1;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // The rank shown: position 0 displays rank 2, because rank 1 belongs to the entry this
        // adapter skips.
        int num=i+2;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_rank_list, null);
            holder=new Holder();
            holder.tx_rank_num= (TextView) view.findViewById(R.id.tx_rank_num);
            holder.iv_rank_head= (ImageView) view.findViewById(R.id.iv_rank_head);
            holder.tx_rank_name= (TextView) view.findViewById(R.id.tx_rank_name);
            holder.iv_rank_sex= (ImageView) view.findViewById(R.id.iv_rank_sex);
            holder.tx_rank_dimon= (TextView) view.findViewById(R.id.tx_rank_dimon);
            holder.tx_rank_sign= (TextView) view.findViewById(R.id.tx_rank_sign);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Index into the data list, shifted by one for the same reason: position 0 reads entry 1.
        int i2=i+1;
        holder.tx_rank_num.setText(String.valueOf(num));
        Glide.with(context).load(gxb.getData().get(i2).getAvatar()).into(holder.iv_rank_head);
        holder.tx_rank_name.setText(gxb.getData().get(i2).getNickname());
        // A sex value of "0" selects the male icon and any other value selects the female icon.
        // equals is called on getSex(), so that value must not be null.
        if(gxb.getData().get(i2).getSex().equals("0")){
            Glide.with(context).load(R.mipmap.male).into(holder.iv_rank_sex);
        }else {
            Glide.with(context).load(R.mipmap.female).into(holder.iv_rank_sex);
        }
        // The diamond total is set as text exactly as the bean returns it.
        holder.tx_rank_dimon.setText(gxb.getData().get(i2).getDiamonds());
        return view;
    }
    private class Holder{
        TextView tx_rank_num;//名次
        ImageView iv_rank_head;//头像
        TextView tx_rank_name;//昵称
        ImageView iv_rank_sex;//性别
        TextView tx_rank_dimon;//钻石
        TextView tx_rank_sign;//个性签名
    }
}
