/*
 * Shows two tab pages in a swipeable pager, pairing each tab title by index with a fragment: the
 * first title with TipTFragment, the second with TipAFragment. initView creates the empty lists
 * and fixes the tab mode. initData fills those lists, so it depends on initView having run first;
 * it then wires the adapter, tracks the selected page and links the tab strip to the pager.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.fragment.TipAFragment;
import com.lordenia.zy.thirteen.fragment.TipTFragment;
import com.lordenia.zy.thirteen.ui.MyViewPager;

import java.util.ArrayList;

public class TipActivity extends BaseFragmentActivity {

    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    MyViewPager mPager;

    /**
     * tabContent and fragmentsList must stay the same length and order, since the adapter pairs
     * them by position.
     */
    private ArrayList<String> tabContent = null;
    private ArrayList<Fragment> fragmentsList;
    private PersonalLetterTabFragmentAdapter adapter;
    private int currentIndex = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_tip;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("更多标签");
        back.setVisibility(View.VISIBLE);
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
        if (tabContent == null) {
            tabContent = new ArrayList<>();
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void initData() {
        tabContent.add("推荐");
        tabContent.add("全部");

        fragmentsList.add(new TipTFragment());
        fragmentsList.add(new TipAFragment());

        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments alive while the other page is
        // shown.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex records the last selected page; it is read only by setCurrentItem
                // below, which at that point still sees 0.
                if (fragmentsList.get(position) != null) {
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mPager.setCurrentItem(currentIndex);
        mPager.setPagingEnabled(true);
        // The strip is linked after the adapter is set, so its tabs are built from the adapter's
        // pages.
        tabLayout.setupWithViewPager(mPager);
    }
}
