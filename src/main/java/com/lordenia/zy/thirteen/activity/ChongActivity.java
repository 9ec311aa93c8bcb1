/*
 * Shows two tabbed pages, DimonFragment and HeartCoinFragment, in a ViewPager joined to a
 * TabLayout. A header button opens RechargeDetailActivity for whichever page is showing. initView
 * binds the views, sets up the header and creates the empty title and fragment lists, so it must
 * run before initData fills them in the same order. currentIndex tracks the selected page and
 * chooses both the "recordType" extra and the fragment that receives forwarded activity results.
 * Destroying the activity posts an UpDataCountEvent on the default EventBus.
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
import com.lordenia.zy.thirteen.fragment.DimonFragment;
import com.lordenia.zy.thirteen.fragment.HeartCoinFragment;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChongActivity extends BaseFragmentActivity {
    @Bind(R.id.sliding_chongtabs)
    TabLayout tabLayout;
    @Bind(R.id.chong_pager)
    ViewPager mPager;
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    private ArrayList<String> tabContent = null;
    private int currentIndex = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_chongzhi;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("充值");
        tv_right.setVisibility(View.GONE);
        tv_right1.setVisibility(View.VISIBLE);
        tv_right1.setText("明细");
        tv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected page as text, for example "1" while the second tab is
                // showing.
                startActivity(new Intent(activity, RechargeDetailActivity.class).putExtra("recordType", currentIndex + ""));

            }
        });

        // The lists are created only when still null, so they are not replaced if this method runs
        // while they already exist.
        if (fragmentsList == null)
            fragmentsList = new ArrayList<>();
        if (tabContent == null)
            tabContent = new ArrayList<>();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // post queues the indicator setup on the UI thread, so Utils.setIndicator1 runs after
        // initView returns rather than inside it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Utils.setIndicator1(activity, tabLayout);
            }
        });
    }


    @Override
    public void initData() {
        // Titles and fragments are added in the same order, so title i labels fragment i.
        tabContent.add("钻石");
        tabContent.add("心动币");
        fragmentsList.add(new DimonFragment());
        fragmentsList.add(new HeartCoinFragment());

        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // The limit equals the page count, 2, so both pages are kept in memory when not showing.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex matched to the visible page for the detail button and for
                // result forwarding.
                if (fragmentsList.get(position) != null)
                    currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The starting page comes from the "index" extra and defaults to 0.
        currentIndex = getIntent().getIntExtra("index", 0);
        mPager.setCurrentItem(currentIndex);
        // Tabs are built from the pager's adapter, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result to the fragment at currentIndex, meaning the page showing when the
        // result arrives.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so subscribers hear about it only as this activity is torn
        // down.
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }
}
