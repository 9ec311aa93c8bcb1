/*
 * Hosts a received-records fragment and a sent-records fragment in a ViewPager, with a fixed-mode
 * TabLayout showing their titles. initView prepares empty title and fragment lists, and initData
 * fills them in matching order, gives them to the adapter and opens the page named by the "index"
 * extra. currentIndex follows the selected page so that activity results reach the visible
 * fragment, and closing the screen posts an UpDataCountEvent on the default EventBus.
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
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.fragment.RecordReceiveFragment;
import com.lordenia.zy.thirteen.fragment.RecordSendFragment;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物记录
 */
public class GiftRecordActivity extends BaseFragmentActivity {

    @Bind(R.id.sliding_gifttabs)
    TabLayout tabLayout;
    @Bind(R.id.gift_pager)
    ViewPager mPager;
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    /**
     * Position in fragmentsList of the visible page, set from the intent extra and on each page
     * selection.
     */
    private int currentIndex = 0;
    /**
     * Tab titles; entry i labels fragmentsList entry i.
     */
    private ArrayList<String> tabContent = null;//页卡标题的集合

    @Override
    public void setRes() {
        res = R.layout.activity_giftrecord;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("礼物明细");
        // The null checks keep lists that already exist rather than replacing them.
        if (null == fragmentsList) {
            fragmentsList = new ArrayList<>();
        }
        if (null == tabContent) {
            tabContent = new ArrayList<>();
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posted to the tab layout's message queue, so setIndicator1 runs later on the UI thread
        // instead of during initView.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Utils.setIndicator1(activity,tabLayout);
            }
        });
    }

    @Override
    public void initData() {
        // Order matters: the titles and fragments are added pairwise so index 0 is the received
        // page and index 1 the sent page.
        tabContent.add("收到礼物");
        tabContent.add("赠送礼物");
        fragmentsList.add(new RecordReceiveFragment());
        fragmentsList.add(new RecordSendFragment());
        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // With the limit equal to the fragment count (2), neither page is destroyed when switching
        // tabs, so each keeps its loaded state.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragmentsList.get(position) != null) {
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A missing extra opens page 0.
        currentIndex = getIntent().getIntExtra("index", 0);
        mPager.setCurrentItem(currentIndex);
        // Called after the pager has its adapter so the tabs take their titles from it.
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment at currentIndex, the one on screen.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpDataCountEvent upDataCountEvent=new UpDataCountEvent();
        EventBus.getDefault().post(upDataCountEvent);
    }
}
