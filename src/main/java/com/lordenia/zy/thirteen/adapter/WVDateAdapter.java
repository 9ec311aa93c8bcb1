/*
 * Shows WDateBean items as cards with an avatar, photo count, a title built from area_one, the age
 * and at most three tags. Rows are reused through a ViewHolder kept in the view's tag. Each bind
 * resets the text, the tag views and the card size. The lrItem card is half of the first value
 * from Utils.getScreenDispaly minus the x6 dimension, and 1.5 times as tall as it is wide.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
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
import com.lordenia.zy.thirteen.bean.WDateBean;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.List;

/**
 * 女生约会适配器
 */

public class WVDateAdapter extends BaseAdapter {
    private List<WDateBean.DataBean.ItemsBean> talkBeens;
    private Activity mContext;
    private LayoutInflater mInfalter;
    private View.OnClickListener listener;
    private View.OnClickListener payListener;
    private String currentMoney;
    private String currentLikrId;

    public WVDateAdapter(Activity activity, List<WDateBean.DataBean.ItemsBean>  infos, View.OnClickListener listener) {
        this.mContext = activity;
        this.mInfalter = LayoutInflater.from(activity);
        this.talkBeens = infos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is supplied; otherwise its holder comes
        // back from the tag.
        if (view == null) {
            view = mInfalter.inflate(R.layout.item_list_wvdate, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(talkBeens.get(position).getAvatar())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error)
                .into(holder.imgWDate);
        // The photo count is shown as digits; for example, three photos show "3".
        holder.tvImgCount.setText(talkBeens.get(position).getPhotos().size()+"");
        holder.tvTitle.setText(talkBeens.get(position).getArea_one()+"男生");
        // An age of "0" sets empty text instead of "0岁". Setting the empty text also clears any
        // age left from a recycled row.
        if(!talkBeens.get(position).getAge().equals("0")){
            holder.tvAge.setText(talkBeens.get(position).getAge()+"岁");
        }else{
            holder.tvAge.setText("");
        }
        //最多显示3条标签
        holder.lrM.removeAllViews();
        // The tags were cleared just above. Only marks at indices 0 to 2 become views, so four
        // marks show three tags.
        for(int i = 0;i<talkBeens.get(position).getMark().size();i++){
            if(i<3){
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_textview, null);
                tv.setText(talkBeens.get(position).getMark().get(i));
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.tag_mine));
                holder.lrM.addView(tv);
            }
        }
        //照片长宽 1：1.5
        ViewGroup.LayoutParams lp = holder.lrItem.getLayoutParams();
        // Width is half the first value from getScreenDispaly minus the x6 dimension in pixels.
        // Height multiplies by 3 before dividing by 2. For example, 1080 and an x6 of 12 give a
        // width of 528 and a height of 792, and an odd width such as 527 gives a height of 790.
        int width = Utils.getScreenDispaly(1, mContext)[0]/2 - mContext.getResources().getDimensionPixelSize(R.dimen.x6);
        lp.width = width;
        lp.height = width * 3/2;
        holder.lrItem.setLayoutParams(lp);
        return view;
    }
    static class ViewHolder {
        @Bind(R.id.img_w_date)
        ImageView imgWDate;
        @Bind(R.id.tv_img_count)
        TextView tvImgCount;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_age)
        TextView tvAge;
        @Bind(R.id.lr_m)
        TagLayout lrM;
        @Bind(R.id.lr_item)
        LinearLayout lrItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
