/*
 * Shows a ViewPager under two tab titles, joined to a TabLayout, using the same adapter and
 * page-tracking pattern as the other tabbed activities. initView binds the views and creates the
 * title and fragment lists. initData adds the titles, attaches the adapter and listener, and
 * selects a page. onActivityResult passes each result to the fragment at currentIndex. Unlike
 * those activities, it reads no "index" extra, so it always opens on page 0, and it posts no event
 * when destroyed.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class DiscountActivity extends BaseFragmentActivity {
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    ViewPager mPager;
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    private ArrayList<String> tabContent = null;
    private int currentIndex = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_discount;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("折扣券");
        back.setVisibility(View.VISIBLE);
        // The lists are created only when still null, so existing contents are not replaced.
        if (fragmentsList == null)
            fragmentsList = new ArrayList<>();
        if (tabContent == null)
            tabContent = new ArrayList<>();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }


    @Override
    public void initData() {
        // Only the titles are added here; the fragment list goes to the adapter as it stands after
        // initView.
        tabContent.add("未使用");
        tabContent.add("已使用");
        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // The limit follows the number of fragments in fragmentsList at this point.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex matched to the visible page for result forwarding.
                if (fragmentsList.get(position) != null)
                    currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // currentIndex is still 0 here, so the pager opens on the first page.
        mPager.setCurrentItem(currentIndex);
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result to the fragment recorded by the last onPageSelected call, or to index 0
        // if no page has been selected.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
