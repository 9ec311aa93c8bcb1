/*
 * Hosts the section's tabbed pager: a fixed "推荐" tab backed by TJSayFragment, followed by one
 * TSayFragment per article type returned by the server, each given its "tid". initData starts the
 * tab request and then attaches the adapter to the still-empty lists; the response fills
 * tabContent and fragmentsList in place and notifies the adapter. currentIndex follows the
 * selected page so that activity results can be forwarded to that page's fragment.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyViewPager;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TSayActivity extends BaseFragmentActivity {

    private PersonalLetterTabFragmentAdapter adapter;
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    MyViewPager mPager;
    /**
     * These same list objects are passed to the adapter before any tab exists and are filled later
     * by getTab; title i must match fragment i.
     */
    private ArrayList<Fragment> fragmentsList;
    private ArrayList<String> tabContent = null;
    /**
     * Holds only the most recently created type fragment while the tabs are being built.
     */
    private TSayFragment fragment;
    /**
     * Index of the selected page, used to choose which fragment receives onActivityResult.
     */
    private int currentIndex = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_tsay;
    }

    @Override
    public void initView() {
        // Binding must come first because tabLayout and mPager are used below and in initData.
        ButterKnife.bind(this);
        title.setText("十三说");
        back.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.t_say);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CollectionActivity.class));
            }
        });
        // The lists are created only when null, so calling initView again keeps the existing tabs.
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
        // getTab only starts the request; the adapter below is given the lists while they may
        // still be empty.
        getTab();
        adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // The limit is taken from the list size at this moment, and tabs that getTab adds later do
        // not change it.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index changes only when a fragment exists at that position.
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
        // The tabs are taken from the pager's adapter, so they change when notifyDataSetChanged
        // runs after getTab.
        tabLayout.setupWithViewPager(mPager);
    }

    private void getTab() {
        try {
            HttpClient.get(activity, false, "http://app.sayapp.example/v11/article-types", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            TabBean bean = new Gson().fromJson(content, TabBean.class);
                            // The recommended tab is always added first, so index 0 is the
                            // TJSayFragment.
                            tabContent.add("推荐");
                            fragmentsList.add(new TJSayFragment());
                            for (int i = 0; i < bean.getData().size(); i++) {
                                Bundle bundle = new Bundle();
                                tabContent.add(bean.getData().get(i).getTypename());
                                // Each type fragment receives its type id through its arguments
                                // Bundle under "tid".
                                bundle.putInt("tid", bean.getData().get(i).getTid());
                                fragment = new TSayFragment();
                                fragment.setArguments(bundle);
                                fragmentsList.add(fragment);

                            }
                            // Without this notification the pager and tabs would not show the
                            // fragments added to the shared lists.
                            adapter.notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(activity, object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取当前加载的Fragment
        if (currentIndex < fragmentsList.size()) {
            Fragment fragment = fragmentsList.get(currentIndex);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
