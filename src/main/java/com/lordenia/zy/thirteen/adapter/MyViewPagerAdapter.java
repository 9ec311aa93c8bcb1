/*
 * Pages through a list of image URLs in a ViewPager. Each page is inflated, loaded with Glide,
 * added to the container and returned as its own key. When clicks are enabled, tapping an image
 * opens MNImageBrowser at that position over the whole list.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter
{

    private LayoutInflater mInfalter;
    private Activity mContext;
    private List<String> listViews;
    /**
     * Is read only when a page is created, so a change through clickEnable applies to pages
     * instantiated afterwards.
     */
    private boolean clickAble = true;

    public MyViewPagerAdapter(Activity context, List<String> listViews)
    {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        this.listViews = listViews;
    }

    public void clickEnable(Boolean clickAble)
    {
        this.clickAble = clickAble;
    }

    @Override
    public int getCount()
    {
        return (listViews == null) ? 0 : listViews.size();
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the page view itself as the key, so the key and the view are
        // matched by identity.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // The layout is inflated without attaching it, because it is added to the container
        // explicitly below.
        View view = mInfalter.inflate(R.layout.item_vdate_img_detail, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        Glide.with(mContext).load(listViews.get(position)).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(imageView);
        if (clickAble)
        {
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The list is cast to ArrayList, so the list given to the constructor has to
                    // be an ArrayList for the click to work.
                    MNImageBrowser.showImageBrowser(mContext, imageView, position,1, (ArrayList<String>) listViews);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the same view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
