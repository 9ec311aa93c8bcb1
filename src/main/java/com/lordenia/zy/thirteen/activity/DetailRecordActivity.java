/*
 * Shows three record pages, RecordDateFragment, RecordOwnFragment and RecordSaveFragment, as tabs
 * of a ViewPager joined to a TabLayout. initView binds the views and creates the empty title and
 * fragment lists, so it must run before initData fills them in the same order and attaches the
 * adapter. The starting page comes from the "index" extra. currentIndex follows page changes and
 * chooses which fragment receives forwarded activity results. Destroying the activity posts an
 * UpDataCountEvent on the default EventBus.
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
import com.lordenia.zy.thirteen.fragment.RecordDateFragment;
import com.lordenia.zy.thirteen.fragment.RecordOwnFragment;
import com.lordenia.zy.thirteen.fragment.RecordSaveFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DetailRecordActivity extends BaseFragmentActivity {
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
        res = R.layout.activity_detail_record;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("觅约记录");
        // The lists are created only when still null, so existing contents are not replaced.
        if (fragmentsList == null)
            fragmentsList = new ArrayList<>();
        if (tabContent == null)
            tabContent = new ArrayList<>();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void initData() {
        // Titles and fragments are added in the same order, so title i labels fragment i.
        tabContent.add("觅约");
        tabContent.add("专属");
        tabContent.add("救我");
        fragmentsList.add(new RecordDateFragment());
        fragmentsList.add(new RecordOwnFragment());
        fragmentsList.add(new RecordSaveFragment());

        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // The limit equals the page count, 3, so every page stays in memory once created.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragmentsList.get(position) != null)
                    currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Defaults to the first page when the launching intent has no "index" extra.
        currentIndex = getIntent().getIntExtra("index", 0);
        mPager.setCurrentItem(currentIndex);
        // Tabs are built from the pager's adapter, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result to the fragment on screen when it arrives, as tracked by
        // onPageSelected.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies subscribers on the default EventBus as this activity is destroyed.
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }
}
