/*
 * Shows a two-tab pager with a filter button and a remind button, and forwards filter results to
 * the page that is showing. onCreateView binds the view fields, onActivityCreated then runs
 * initView and initData in that order, and onDestroyView unbinds them. The selected page index
 * decides which filter screen opens and which child fragment receives results, while time, address
 * and addressId hold the last returned filter until the pager is scrolled. A two-step highlight
 * guide over view1 and then view2 appears until its second step has been dismissed once.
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
import com.lordenia.zy.thirteen.activity.shaixuan.SaveSXActivity;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.component.MDateComponent;
import com.lordenia.zy.thirteen.component.OwnComponent;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;

public class DateWomanFragment extends Fragment {
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.img_sx)
    ImageView imgSx;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.iv_remind)
    ImageView iv_remind;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.view3)
    View view3;
    /**
     * Index of the selected page; it survives re-creation of the view and is restored in initData.
     */
    private int currentIndex = 0;
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    private ArrayList<String> tabContent = null;
    private String sex = "";
    /**
     * Filter values written by onActivityResult and passed back into the filter screens; time
     * starts at "0" and the others start empty.
     */
    private String time = "0";
    private String address = "";
    private String addressId = "";
    private MDateComponent mDateComponent;
    private Guide guide;
    private OwnComponent ownComponent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date, container, false);
        // Binding must happen here, because initView and initData dereference these fields and
        // only run later, from onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, so no listener or posted runnable should use
        // them.
        ButterKnife.unbind(this);
    }

    private void initView() {
        // view3 is hidden; only view1 and view2 are guide targets.
        view3.setVisibility(View.GONE);
        sex = PreferencesUtils.getString(getActivity().getApplicationContext(), "sex");
        // The lists are reused if they already exist. initData fills them only while they are
        // empty, so re-creating the view on the same instance keeps the existing entries.
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
        if (tabContent == null) {
            tabContent = new ArrayList<>();
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        iv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), RemindActivity.class));
            }
        });
        imgSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pages 0 and 1 open a filter screen, and any other index does nothing; both
                // requests use code 1 and carry the current address and its id.
                if (currentIndex == 0) {
                    getActivity().startActivityForResult(new Intent(getActivity(), DateSXActivity.class)
                            .putExtra("address", address)
                            .putExtra("addressId", addressId), 1);
                } else if (currentIndex == 1) {
                    getActivity().startActivityForResult(new Intent(getActivity(), SaveSXActivity.class)
                            .putExtra("address", address)
                            .putExtra("addressId", addressId), 1);
                }

            }
        });
    }

    private void initData() {
        // Titles and fragments are added in matching order, so title i labels fragment i, giving
        // two tabs.
        if (fragmentsList.isEmpty()) {
            tabContent.add("觅约");
            fragmentsList.add(new WDateFragment());
            tabContent.add("救我");
            fragmentsList.add(new SaveMeFragment());
        }
        // The pages are nested fragments, so they are managed by this fragment's child manager.
        adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // With a limit equal to the page count, here 2, both pages stay alive while the other is
        // showing.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores a new index only for a non-null page entry.
                if (fragmentsList.get(position) != null) {
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every change of scroll state clears the filter, so swiping from page 0 to page 1
                // drops an address chosen on page 0 and time returns to "0".
                time = "0";
                address = "";
                addressId ="";
            }
        });
        mPager.setCurrentItem(currentIndex);
        // Tab titles come from the adapter, which already holds both titles at this point.
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();
        // The guide is shown until the user has dismissed it once
        if (!PreferencesUtils.getString(getActivity(), "first_date", "").equals("1"))
            view1.post(new Runnable() {
                @Override
                public void run() {
                    showMatchGuideView();
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the previous filter values in place. A result without one of these
        // extras sets that field to null.
        if (data != null) {
            time = data.getStringExtra("time");
            address = data.getStringExtra("address");
            addressId = data.getStringExtra("addressId");
        }
        // The result goes to the current page whatever the request code is.
        Fragment fragment = fragmentsList.get(currentIndex);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *
     *
     *高亮显示蒙版
     *
     * */
    private void showMatchGuideView() {
        mDateComponent = new MDateComponent();
        GuideBuilder builder = new GuideBuilder();
        // Highlights view1 with rounded corners of 20 and no padding over a half-opaque overlay of
        // alpha 150.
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
                // Dismissing the first step starts the second, so the two steps always appear in
                // this order.
                showSaveGuideView();
            }
        });
        // The first step passes 2 to its component, and the second step passes 1.
        mDateComponent.setTv(2);
        builder.addComponent(mDateComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    private void showSaveGuideView() {
        // A fresh component and builder are created, and the mDateComponent and guide fields are
        // replaced by those of the second step.
        mDateComponent = new MDateComponent();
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
                // Because the flag is only written here, leaving after the first step shows both
                // steps again next time.
                PreferencesUtils.putString(getActivity(), "first_date", "1");
            }
        });
        mDateComponent.setTv(1);
        builder.addComponent(mDateComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }
}
