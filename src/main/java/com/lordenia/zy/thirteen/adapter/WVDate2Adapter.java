/*
 * Shows WDateBean items as list rows with an avatar, age, height, weight, a date-range line built
 * from up to three area parts, and at most three tags. getView reuses rows through a ViewHolder
 * kept in the view's tag. It rewrites every field and rebuilds the tag views on each bind, so
 * recycled rows show only the current item.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.WDateBean;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

/**
 * 女生约会适配器
 */

public class WVDate2Adapter extends BaseAdapter {
    private List<WDateBean.DataBean.ItemsBean> talkBeens;
    private Activity mContext;
    private LayoutInflater mInfalter;
    private View.OnClickListener listener;
    private View.OnClickListener payListener;
    private String currentMoney;
    private String currentLikrId;

    public WVDate2Adapter(Activity activity, List<WDateBean.DataBean.ItemsBean>  infos, View.OnClickListener listener) {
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
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row and its holder are created only when no recycled view is passed in; otherwise the
        // holder is read back from the tag.
        if (view == null) {
            view = mInfalter.inflate(R.layout.item_list_vdate_w, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(talkBeens.get(position).getAvatar())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error)
                .into(holder.imgP);
        // Each number gets a unit suffix; for example, age 25, height 165 and weight 50 show as
        // "25岁", "165cm" and "50kg".
        holder.tvAge.setText(talkBeens.get(position).getAge()+"岁");
        holder.tvHeight.setText(talkBeens.get(position).getHeight()+"cm");
        holder.tvWeight.setText(talkBeens.get(position).getWeight()+"kg");
        // area starts from area_one and appends area_two and area_three, each after a space, only
        // when that part is non-empty. For example, "A", "" and "C" become "A C".
        String area = talkBeens.get(position).getArea_one();
        if(!StringUtils.isEmpty(talkBeens.get(position).getArea_two())){
            area = area+" "+talkBeens.get(position).getArea_two();
        }
        if(!StringUtils.isEmpty(talkBeens.get(position).getArea_three())){
            area = area+" "+talkBeens.get(position).getArea_three();
        }
        holder.tvArea.setText("约会范围: "+area);
        //最多显示3条标签
        holder.lrTag.removeAllViews();
        // removeAllViews just above clears tags left from a recycled row. The loop walks every
        // mark but only indices 0 to 2 add a view, so five marks produce three tags.
        for(int i = 0;i<talkBeens.get(position).getMark().size();i++){
            if(i<3){
                // Each tag is a fresh TextView inflated from tag_textview and given the tag_mine
                // background.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_textview, null);
                tv.setText(talkBeens.get(position).getMark().get(i));
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.tag_mine));
                holder.lrTag.addView(tv);
            }
        }
        return view;
    }
    static class ViewHolder {
        @Bind(R.id.img_p)
        ImageView imgP;
        @Bind(R.id.tv_age)
        TextView tvAge;
        @Bind(R.id.tv_height)
        TextView tvHeight;
        @Bind(R.id.tv_weight)
        TextView tvWeight;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.lr_tag)
        TagLayout lrTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
