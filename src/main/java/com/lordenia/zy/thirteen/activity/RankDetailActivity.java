/*
 * Shows a ranking screen with week and month pages for one of two sides, picked by a radio group,
 * plus a card with the current user's own rank. initView binds the views, reads the launch extras
 * and registers the side listener. initData then puts the two pages into the ViewPager. The static
 * ConnectionIP.currIndex1 holds the side (1 for rb_meili, 0 for rb_renxing) and is shared outside
 * this class; currentIndex1 holds the page shown. Both the radio listener and the page listener
 * take the card's number and value from one of four sources, chosen by side and page.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.fragment.RankMonthFragment;
import com.lordenia.zy.thirteen.fragment.RankWeekFragment;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;

public class RankDetailActivity extends BaseFragmentActivity {

    /**
     * Launch side from the "currIndex" extra: 0 opens the rb_meili side, any other value opens the
     * rb_renxing side.
     */
    private int currentIndex = 0;
    /**
     * Index of the page shown, 0 for week and 1 for month. It starts at 0, only onPageSelected
     * changes it, and the radio listener reads it.
     */
    private int currentIndex1 = 0;
    /**
     * Week-page values for the rb_meili side, replaced in initView by the myRankNum and myDimonNum
     * extras. mrn1 and mdn1 below hold the same values for the rb_renxing side.
     */
    private String mrn = "0";
    private String mdn = "0";
    private String mrn1 = "0";
    private String mdn1 = "0";

    private ArrayList<String> tabContent = null;
    private PersonalLetterTabFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentsList;
    @Bind(R.id.rankTitleBg)
    RelativeLayout rtb;
    @Bind(R.id.sliding_ranktabs)
    TabLayout tabLayout;
    @Bind(R.id.rank_pager)
    ViewPager mPager;

    @Bind(R.id.my_rank_num)
    TextView myRankNum;
    @Bind(R.id.my_rank_head)
    CircleImageView myRankHead;
    @Bind(R.id.my_rank_name)
    TextView myRankName;
    @Bind(R.id.my_rank_sex)
    ImageView myRankSex;
    @Bind(R.id.my_rank_dimon)
    TextView myRankDimon;
    @Bind(R.id.my_rank_sign)
    TextView myRankSign;

    private RankBean alRb1;
    private RankBean alRb2;

    @Override
    public void setRes() {
        res = R.layout.rank_titlebar;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        rank_show.setVisibility(View.VISIBLE);
        // The mapping is inverted: currentIndex 0 sets ConnectionIP.currIndex1 to 1. For example,
        // a launch with currIndex 0 shows the bodong2 background and the rb_meili side.
        currentIndex = getIntent().getIntExtra("currIndex", 0);

        if (currentIndex == 0) {
            rtb.setBackgroundResource(R.mipmap.bodong2);
            ConnectionIP.currIndex1 = 1;
        } else {
            rtb.setBackgroundResource(R.mipmap.bodong);
            ConnectionIP.currIndex1 = 0;
        }
        // Both beans are passed to RankWeekFragment in initData. getParcelableExtra returns null
        // when the extra is absent.
        alRb1 = new RankBean();
        alRb1 = getIntent().getParcelableExtra("rankMei");
        alRb2 = new RankBean();
        alRb2 = getIntent().getParcelableExtra("rankRen");

        mrn = getIntent().getStringExtra("myRankNum");
        mdn = getIntent().getStringExtra("myDimonNum");

        mrn1 = getIntent().getStringExtra("myRRankNum");
        mdn1 = getIntent().getStringExtra("myRDimonNum");

        // The button is checked here, before the group's listener is registered below, so the
        // launch selection sends no reload broadcast.
        if (currentIndex == 0) {
            rdMei.setChecked(true);
            rdMei.setTextSize(14);
            rdRen.setTextSize(12);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.tab_color), getResources().getColor(R.color.theme_color));

        } else {
            rdRen.setChecked(true);
            rdRen.setTextSize(14);
            rdMei.setTextSize(12);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab1_color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.tab_color), getResources().getColor(R.color.tab1_color));
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);


        // The lists are created here and filled in initData, so initData depends on initView
        // having run first.
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<Fragment>();
        }
        if (tabContent == null) {
            tabContent = new ArrayList<String>();
        }

        // Switching sides updates the static side flag before sending the com.reload.month
        // broadcast, then refreshes the own-rank card.
        rg_rank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_renxing:
                        rdRen.setTextSize(14);
                        rdMei.setTextSize(12);
                        ConnectionIP.currIndex1 = 0;
                        myRankSign.setText("消费钻石");
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab1_color));
                        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_color), getResources().getColor(R.color.tab1_color));

                        rtb.setBackgroundResource(R.mipmap.bodong);

                        Intent intent = new Intent();
                        intent.setAction("com.reload.month");
                        sendBroadcast(intent);

                        // currIndex1 was just set to 0, so the branch depends only on
                        // currentIndex1. On the week page (0) the card shows mrn1 and mdn1; on the
                        // month page (1) it shows the ConnectionIP month values.
                        if (ConnectionIP.currIndex1 == 0 && currentIndex1 == 0) {
                            myRankNum.setText(mrn1);
                            myRankDimon.setText(mdn1);
                        } else if (ConnectionIP.currIndex1 == 0 && currentIndex1 == 1) {
                            myRankNum.setText(ConnectionIP.myRMonthRank);
                            myRankDimon.setText(ConnectionIP.myRMonthDimon);
                        }
                        break;
                    case R.id.rb_meili:
                        rdRen.setTextSize(12);
                        rdMei.setTextSize(14);
                        ConnectionIP.currIndex1 = 1;
                        myRankSign.setText("获得魅力");
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
                        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_color), getResources().getColor(R.color.theme_color));

                        rtb.setBackgroundResource(R.mipmap.bodong2);

                        Intent intent1 = new Intent();
                        intent1.setAction("com.reload.month");
                        sendBroadcast(intent1);

                        // Same as the other case, for the rb_meili side: week shows mrn and mdn,
                        // month shows ConnectionIP.myMMonthRank and myMMonthDimon.
                        if (ConnectionIP.currIndex1 == 1 && currentIndex1 == 0) {
                            myRankNum.setText(mrn);
                            myRankDimon.setText(mdn);
                        } else if (ConnectionIP.currIndex1 == 1 && currentIndex1 == 1) {
                            myRankNum.setText(ConnectionIP.myMMonthRank);
                            myRankDimon.setText(ConnectionIP.myMMonthDimon);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        updateMyrank();

        // Posted so that it runs later on the UI thread, after this setup code has finished.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Utils.setIndicator1(activity, tabLayout);
            }
        });
    }

    @Override
    public void initData() {
        // Titles are in page order, matching the fragments added below: index 0 is the week list
        // and index 1 the month list.
        tabContent.add("周榜");
        tabContent.add("月榜");

        currentIndex = getIntent().getIntExtra("currIndex", 0);
        fragmentsList.add(new RankWeekFragment(alRb1, alRb2));
        fragmentsList.add(new RankMonthFragment());
        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);

        // With two pages, a limit of 2 keeps both fragments alive, so swiping between them does
        // not recreate either.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the page in both the static ConnectionIP.currIndex and currentIndex1,
                // then picks the card values from side and page. For example, side 1 with page 1
                // shows ConnectionIP.myMMonthRank and myMMonthDimon.
                if (fragmentsList.get(i) != null) {
                    ConnectionIP.currIndex = i;
                    currentIndex1 = i;
                    if (ConnectionIP.currIndex1 == 0 && i == 0) {
                        myRankNum.setText(mrn1);
                        myRankDimon.setText(mdn1);
                    } else if (ConnectionIP.currIndex1 == 0 && i == 1) {
                        myRankNum.setText(ConnectionIP.myRMonthRank);
                        myRankDimon.setText(ConnectionIP.myRMonthDimon);
                    } else if (ConnectionIP.currIndex1 == 1 && i == 0) {
                        myRankNum.setText(mrn);
                        myRankDimon.setText(mdn);
                    } else if (ConnectionIP.currIndex1 == 1 && i == 1) {
                        myRankNum.setText(ConnectionIP.myMMonthRank);
                        myRankDimon.setText(ConnectionIP.myMMonthDimon);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager is set to the week page before the tabs are linked; setupWithViewPager then
        // builds the tabs from the adapter.
        mPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(mPager);
        adapter.notifyDataSetChanged();
    }

    /*加载我的排行*/
    public void updateMyrank() {
        // Shows the launch side's week values: currentIndex 0 means the rb_meili side, so mrn and
        // mdn appear; otherwise mrn1 and mdn1.
        if (currentIndex == 0) {
            myRankNum.setText(mrn);
            myRankDimon.setText(mdn);
        } else {
            myRankNum.setText(mrn1);
            myRankDimon.setText(mdn1);
        }

        // The label follows the static side flag, which initView sets before calling this method.
        if (ConnectionIP.currIndex1 == 0) {
            myRankSign.setText("消费钻石");
        } else {
            myRankSign.setText("获得魅力");
        }

        // Avatar and name come from stored preferences. img_def is shown while the avatar loads
        // and also if the load fails.
        Picasso.with(this).load(PreferencesUtils.getString(getApplicationContext(), "avatar")).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(myRankHead);
        myRankName.setText(PreferencesUtils.getString(getApplicationContext(), "nickname"));
        // Only a stored sex of "0" shows the male icon; any other value shows the female one.
        if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
            Picasso.with(this).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(myRankSex);
        } else {
            Picasso.with(this).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(myRankSex);
        }
    }
}
