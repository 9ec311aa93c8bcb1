/*
 * Shows three tabbed pages in a pager with paging switched off, plus a remind button and a filter
 * button whose target activity depends on the current page. onCreateView binds the views, then
 * onActivityCreated runs initView before initData. Filter results arrive in onActivityResult,
 * which stores time, address and addressId and passes the result to the page at currentIndex. On
 * first use, three guide overlays are chained through their dismiss callbacks.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RemindActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.DateSXActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.OwnSXActivity;
import com.lordenia.zy.thirteen.activity.shaixuan.SaveSXActivity;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.component.DateComponent;
import com.lordenia.zy.thirteen.component.OwnComponent;
import com.lordenia.zy.thirteen.ui.MyViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;

/**
 * 约会fragment
 */
public class DateFragment extends Fragment {
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.view3)
    View view3;
    /**
     * Picks both the filter activity the button opens and the child that receives results. Only
     * onPageSelected changes it.
     */
    private int currentIndex = 0;//viewPager的位置
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<String> tabContent = null;
    private ArrayList<Fragment> fragmentsList;
    private Guide guide;
    private String sex = "";
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.img_sx)
    ImageView imgSx;
    @Bind(R.id.pager)
    MyViewPager mPager;
    @Bind(R.id.iv_remind)
    ImageView iv_remind;

    /**
     * Assigned only in showSaveGuideView.
     */
    private DateComponent mDateComponent;

    /**
     * onActivityResult overwrites these, and any pager scroll-state change resets them. address
     * and addressId go into every filter intent.
     */
    private String time = "0";//筛选时间
    private String address = "";//筛选地址
    private String addressId = "";//地址id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date, container, false);
        // Every @Bind field stays null until this runs, so initView must come after it. The
        // matching unbind is in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData calls isEmpty on the two lists initView creates, so reversing these calls would
        // throw a NullPointerException.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView() {
        sex = PreferencesUtils.getString(getActivity().getApplicationContext(), "sex");
        // The null checks keep any lists that already exist. initData fills them only when they
        // are empty, so running it a second time does not add the three tabs again.
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
        if (tabContent == null) {
            tabContent = new ArrayList<>();
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        iv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), RemindActivity.class));
            }
        });
        imgSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == 0) {
                    // Index 0, 1 and 2 open DateSXActivity, SaveSXActivity and OwnSXActivity. All
                    // three start from the host activity with request code 1. On page 1, for
                    // example, a tap opens SaveSXActivity with the current address and addressId.
                    getActivity().startActivityForResult(new Intent(getActivity(), DateSXActivity.class).putExtra("address", address).putExtra("addressId", addressId), 1);
                } else if (currentIndex == 1) {
                    getActivity().startActivityForResult(new Intent(getActivity(), SaveSXActivity.class).putExtra("address", address).putExtra("addressId", addressId), 1);
                } else if (currentIndex == 2) {
                    getActivity().startActivityForResult(new Intent(getActivity(), OwnSXActivity.class).putExtra("address", address).putExtra("addressId", addressId), 1);
                }
            }
        });

        // Turns paging off through the custom pager's own switch.
        mPager.setPagingEnabled(false);
    }

    private void initData() {
        // Titles and fragments are added in the same order, so index 0, 1 and 2 line up with the
        // branches of the filter button.
        if (tabContent.isEmpty() && fragmentsList.isEmpty()) {
            tabContent.add("觅约");
            tabContent.add("救我");
            tabContent.add("专属");
            fragmentsList.add(new VDateFragment());
            fragmentsList.add(new SaveMeFragment());
            fragmentsList.add(new VOwnFragment());
        }
        adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // With a limit equal to the page count of 3, the pager keeps every page's fragment instead
        // of destroying those two pages away.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragmentsList.get(position) != null) {
                    // Following the selected page keeps the filter button and the result
                    // forwarding pointed at the page on screen.
                    currentIndex = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle clears the filter, even one that returns to the same page, so
                // the next filter screen opens with an empty address.
                time = "0";
                address = "";
                addressId = "";
            }
        });
        // currentIndex is restored here, which is 0 on first creation.
        mPager.setCurrentItem(currentIndex);
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();
        // The default "" means a missing key also counts as not yet shown, so the guides appear
        // until the last one is dismissed.
        if (!PreferencesUtils.getString(getActivity(), "first_date", "").equals("1")) {
            // Posting to view1 delays the guide until after layout, when view1 has the size and
            // position the highlight needs.
            view1.post(new Runnable() {
                @Override
                public void run() {
                    showDateGuideView();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example from a cancelled screen, keeps the previous filter. A
        // non-null one replaces all three values, and any absent extra becomes null.
        if (data != null) {
            time = data.getStringExtra("time");
            address = data.getStringExtra("address");
            addressId = data.getStringExtra("addressId");
        }
        // The request and result codes reach the page at currentIndex unchanged.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First of three guides: it highlights view1 with a DateComponent, and dismissing it starts
     * the second.
     */
    private void showDateGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view1)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Chaining through onDismiss means only one overlay is on screen at a time.
                showSaveGuideView();
            }
        });
        builder.addComponent(new DateComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    private void showSaveGuideView() {
        // Uses the same component type as the first guide, with setTv(1) applied before it is
        // added.
        mDateComponent = new DateComponent();
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view2)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showOwnGuideView();
            }
        });
        mDateComponent.setTv(1);
        builder.addComponent(mDateComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * The third guide highlights view3 with an OwnComponent and ends the chain.
     */
    private void showOwnGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view3)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // The key is set only when the last guide is dismissed. Leaving earlier means all
                // three show again the next time initData runs.
                PreferencesUtils.putString(getActivity(), "first_date", "1");
            }
        });
        builder.addComponent(new OwnComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

}
