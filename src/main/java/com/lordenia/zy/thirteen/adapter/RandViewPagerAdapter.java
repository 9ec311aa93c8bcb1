/*
 * Shows ranking cards in a ViewPager, one page per RankBean, each with up to three top entries
 * shown by avatar and nickname. Each ranking needs at least one entry. The second and third slots
 * are hidden when missing. Every card's click stores its position in ConnectionIP.currIndex1 and
 * opens RankDetailActivity with the first two rankings and the user's own rank and diamond
 * figures.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RankDetailActivity;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;

import java.util.ArrayList;

public class RandViewPagerAdapter extends PagerAdapter
{

    private LayoutInflater mInfalter;
    private Context mContext;
    private ArrayList<RankBean> listRanks;
    private boolean clickAble = true;
    /**
     * Are shared by every page. They are reassigned on each instantiateItem and read when any card
     * is clicked.
     */
    private RankBean rb1, rb2;


    public RandViewPagerAdapter(Context context, ArrayList<RankBean> listViews)
    {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        listRanks = listViews;
    }

    public void clickEnable(Boolean clickAble)
    {
        this.clickAble = clickAble;
    }

    @Override
    public int getCount()
    {
        // Each RankBean in the list becomes one page.
        return listRanks.size();
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View view = mInfalter.inflate(R.layout.item_rank_type, container, false);
        final LinearLayout lv = (LinearLayout) view.findViewById(R.id.rank_layout);
        TextView trt = (TextView) view.findViewById(R.id.tx_rank_type);
        ImageView imgOne = (ImageView) view.findViewById(R.id.iv_rank_one);
        ImageView imgTwo = (ImageView) view.findViewById(R.id.iv_rank_two);
        ImageView imgThree = (ImageView) view.findViewById(R.id.iv_rank_three);
        TextView txtOne = (TextView) view.findViewById(R.id.tx_rank_one);
        TextView txtTwo = (TextView) view.findViewById(R.id.tx_rank_two);
        TextView txtThree = (TextView) view.findViewById(R.id.tx_rank_three);
        ImageView iv4 = (ImageView) view.findViewById(R.id.rank_flag);

        // Only page 0 gets its title text and flag image here. Other pages keep what the layout
        // defines.
        if (position == 0)
        {
            trt.setText("本周魅力榜");
            Picasso.with(mContext).load(R.mipmap.rankflag2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv4);
        }
        // The top slot reads entry 0 without a size check, so each ranking's data must hold at
        // least one entry.
        Picasso.with(mContext).load(listRanks.get(position).getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(imgOne);
        txtOne.setText(listRanks.get(position).getData().get(0).getNickname());
        if (listRanks.get(position).getData().size()>=2)
        {
            Picasso.with(mContext).load(listRanks.get(position).getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(imgTwo);
            txtTwo.setText(listRanks.get(position).getData().get(1).getNickname());
        }else
        {
            // INVISIBLE keeps the slot's space, so the remaining entries stay in their positions
            // on the card.
            imgTwo.setVisibility(View.INVISIBLE);
            txtTwo.setVisibility(View.INVISIBLE);
        }
        if (listRanks.get(position).getData().size()>=3)
        {
            Picasso.with(mContext).load(listRanks.get(position).getData().get(2).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(imgThree);
            txtThree.setText(listRanks.get(position).getData().get(2).getNickname());
        }else
        {
            imgThree.setVisibility(View.INVISIBLE);
            txtThree.setVisibility(View.INVISIBLE);
        }
        // Always takes list entries 0 and 1, whatever the page. The list therefore needs at least
        // two rankings, and every card passes the same pair.
        rb1 = listRanks.get(0);
        rb2 = listRanks.get(1);
        lv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Writes the tapped page into a static field before the detail screen starts.
                ConnectionIP.currIndex1 = position;
                Intent it = new Intent(mContext, RankDetailActivity.class);
                it.setAction("action");
                it.putExtra("currIndex", position);
                // putExtra accepts RankBean, so RankBean implements Serializable or Parcelable.
                // The self rank and diamond values are taken from each ranking's otherData.
                it.putExtra("rankMei", rb1);
                it.putExtra("rankRen", rb2);
                it.putExtra("myRankNum", rb1.getOtherData().getSelf_rank());
                it.putExtra("myDimonNum", rb1.getOtherData().getSelf_diamonds());
                it.putExtra("myRRankNum", rb2.getOtherData().getSelf_rank());
                it.putExtra("myRDimonNum", rb2.getOtherData().getSelf_diamonds());
                mContext.startActivity(it);
            }
        });
        // The page is inflated without attaching it and is added here, and destroyItem removes the
        // same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
