/*
 * Builds one pager page per membership plan, inflating a fresh view for every page and removing it
 * again in destroyItem. Each page shows the plan's name, its rights count, a price with a unit
 * suffix chosen by sort_id, a struck-through original price when that differs from the current
 * price, and a highlighted gift line. groupId decides whether plans with sort_id 5 reveal their
 * price. Tapping a page scrolls the owning UltraViewPager to that page with animation.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.VipBean;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;

import java.util.List;

public class HYViewPagerAdapter extends PagerAdapter {

    private LayoutInflater mInfalter;
    private Context mContext;
    private List<VipBean.DataBean.MemberBean> memList;
    UltraViewPager ultraViewpager;
    private int groupId;

    public HYViewPagerAdapter(int groupId, Context context, List<VipBean.DataBean.MemberBean> memList, UltraViewPager ultraViewpager) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        this.memList = memList;
        this.groupId = groupId;
        this.ultraViewpager = ultraViewpager;

    }

    @Override
    public int getCount() {
        return memList == null ? 0 : memList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, because instantiateItem returns the same view
        // it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflating against the container without attaching it gives the view the right layout
        // params, and the explicit addView further down does the attaching.
        View itemView = mInfalter.inflate(R.layout.item_vp_hy, container, false);
        ImageView ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_ctx = (TextView) itemView.findViewById(R.id.tv_ctx);
        TextView tv_money = (TextView) itemView.findViewById(R.id.tv_new_money);
        TextView tv_siren = (TextView) itemView.findViewById(R.id.tv_siren);
        TextView tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        TextView tv_danw = (TextView) itemView.findViewById(R.id.tv_danw);
        TextView tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);

        // sort_id 1 selects the monthly suffix, 2 the lifetime suffix and 3 to 5 the yearly
        // suffix; any other value leaves the text the layout defines.
        int m_id = memList.get(position).getSort_id();
        if (m_id == 1) {
            tv_danw.setText("/月");
        } else if (m_id == 2) {
            tv_danw.setText("/终身");
        } else if (m_id == 3) {
            tv_danw.setText("/年");
        } else if (m_id == 4) {
            tv_danw.setText("/年");
        } else if (m_id == 5) {
            tv_danw.setText("/年");
        }

        // For example, prePrice 30 and orgPrice 50 show "原价￥50" with a strike-through, while equal
        // prices hide the original-price view but keep its space.
        if (memList.get(position).getPrePrice() != memList.get(position).getOrgPrice()) {
            tv_old_price.setText("原价￥" + memList.get(position).getOrgPrice());
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_old_price.setVisibility(View.INVISIBLE);
        }

        // The tv_siren view is always hidden and the gift line is always shown, whatever the plan.
        tv_siren.setVisibility(View.GONE);
        // fromHtml turns the font tag into a coloured span, so a giveaway of 100 shows the prefix,
        // then 100 in the accent colour, then the suffix.
        tv_bottom.setText(Html.fromHtml("赠送<font color = #e83e78> " + memList.get(position).getGiveaway() + " </font>心动币"));
        tv_bottom.setVisibility(View.VISIBLE);

        tvTitle.setText(memList.get(position).getMember_name());
        tv_ctx.setText(memList.get(position).getAuth_count() + "项会员权益");
        // For groups 4 and 5 the real price always shows. In other groups a sort_id 5 plan shows
        // "???" and hides the original price, for example groupId 1 with sort_id 5. Any other plan
        // shows its price and re-applies the same original-price visibility rule as above.
        if (groupId == 4 || groupId == 5) {
            tv_money.setText(memList.get(position).getPrePrice() + "");
        } else {
            if (memList.get(position).getSort_id() == 5) {
                tv_money.setText("???");
                tv_old_price.setVisibility(View.INVISIBLE);
            } else {
                tv_money.setText(memList.get(position).getPrePrice() + "");
                tv_old_price.setVisibility(memList.get(position).getPrePrice() != memList.get(position).getOrgPrice() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        Glide.with(mContext).load(memList.get(position).getVipIcon()).
                placeholder(R.mipmap.img_def).into(ivLogo);
        // The pager keeps only the returned object, so the page view must be added to the
        // container here.
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the page was built is the page it scrolls to.
                ultraViewpager.setCurrentItem(position, true);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, which works because the page key is the
        // view itself.
        container.removeView((View) object);
    }
}
