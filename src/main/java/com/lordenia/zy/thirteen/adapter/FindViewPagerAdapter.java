/*
 * Pages a banner carousel. Each page shows one banner's image, and a tap on it opens
 * WebViewActivity with the banner's title, its URL and a heading chosen from its type.
 * instantiateItem inflates a new page view for every position, attaches it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.bean.FindHeaderBean;

import java.util.List;

public class FindViewPagerAdapter extends PagerAdapter {

    private List<FindHeaderBean.DataBean.BannerBean> listViews;

    private LayoutInflater mInfalter;

    private Context mContext;

    /**
     * All pages share this one heading, and it is only written for types "1" to "5". A tap on a
     * banner of any other type sends the heading from the previous tap, or null if there was none.
     */
    private String sayTitle;

    public FindViewPagerAdapter(Context context, List<FindHeaderBean.DataBean.BannerBean> listViews) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        this.listViews = listViews;
    }


    private boolean clickAble = true;

    public void clickEnable(Boolean mbool) {
        clickAble = mbool;
    }

    @Override
    public int getCount() {

        // A null banner list gives an empty pager.
        return listViews == null ? 0 : listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The container is passed only for layout params; attachToRoot is false because addView
        // below attaches the page, and attaching twice would throw.
        View itemView = mInfalter.inflate(R.layout.item_vdate_img_detail, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
        Picasso.with(mContext)
                .load(listViews.get(position).getWimg())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_def)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type to heading: "1" video, "2" teaching, "3" sexuality, "4" story, "5"
                // activity.
                if(listViews.get(position).getWtype().equals("1")){
                    sayTitle ="视频";
                }else if(listViews.get(position).getWtype().equals("2")){
                    sayTitle ="教学";
                }else if(listViews.get(position).getWtype().equals("3")){
                    sayTitle ="两性";
                }else if(listViews.get(position).getWtype().equals("4")){
                    sayTitle ="故事";
                }else if(listViews.get(position).getWtype().equals("5")){
                    sayTitle ="活动";
                }
                // Sends tag "notice" and fromSay 1, along with the banner title as miaoshu, the
                // chosen heading as title and the banner URL as web.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "notice").putExtra("fromSay",1)
                        .putExtra("miaoshu", listViews.get(position).getTitle())
                        .putExtra("title", sayTitle)
                        .putExtra("web", listViews.get(position).getUrl()));
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

}
