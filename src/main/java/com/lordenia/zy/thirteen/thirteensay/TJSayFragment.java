/*
 * Shows a paged list of articles under an auto-scrolling image banner, with pull down to reload
 * the first page and pull up to load the next. initView wires the list listeners and the banner
 * indicator, and initData creates the adapter over the shared dataBeen list and starts the article
 * and banner requests. The refresh callbacks and getInfo share pageCount and totalCount: the page
 * is moved before a request and moved back when it fails or the server returns an error code.
 * Tapping an item opens WebViewActivity with request code 1, and an OK result for that code
 * reloads the first page.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.adapter.MyViewPagerAdapter;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OnRefreshListener2 gives separate pull-down and pull-up callbacks, which map to reload and next
 * page.
 */
public class TJSayFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.viewPager)
    UltraViewPager ultraViewPager;
    /**
     * pullScroll holds the article list itself (a MyListView); scroll is the pull-to-refresh view
     * whose callbacks drive paging.
     */
    @Bind(R.id.pullScroll)
    MyListView pullScroll;
    @Bind(R.id.scroll)
    PullToRefreshScrollView scroll;
    private View view;
    /**
     * One-based page number sent as "page"; pull-up raises it before the request, and failure or
     * an error code lowers it again.
     */
    private int pageCount = 1;
    /**
     * The adapter is built over this exact list and items are added to it in place, so
     * notifyDataSetChanged is enough for the list to show them.
     */
    private List<PageBean.DataBean> dataBeen;
    private PageBean bean;
    private SPageAdapter adapter;
    /**
     * Page count from the last non-empty response; pull-up never requests beyond it, and its
     * starting value of 1 keeps pull-up from loading anything until a response arrives.
     */
    private int totalCount = 1;
    private List<String> imgsPath;
    private MyViewPagerAdapter vpAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_tj, container, false);
        // Fills the @Bind fields; onDestroyView unbinds them again, which is why the network
        // callbacks check these fields for null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void initView() {
        pullScroll.setDividerHeight(0);
        // BOTH enables pulling in either direction, so both onPullDownToRefresh and
        // onPullUpToRefresh can fire.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.setOnRefreshListener(this);
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataBeen directly, and request code 1 is the one
                // onActivityResult reacts to; the item's description, title and URL travel as
                // extras.
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra("tag", "notice").putExtra("fromSay", 1).putExtra("miaoshu", dataBeen.get(position).getMiaoshu()).putExtra("title", dataBeen.get(position).getLabelname()).putExtra("web", dataBeen.get(position).getUrl()), 1);
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading in both Picasso (tagged with the activity) and Glide is paused
                // during a fling and resumed on any other scroll state, so images are not fetched
                // while the list moves fast.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();
                } else {
                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //初始化导航
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The indicator is created only when none exists, so a second initView reuses it.
        if (ultraViewPager.getIndicator() == null) {
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        }

        //设置指示器位置，对齐方式
        ultraViewPager.getIndicator().build();
        ultraViewPager.getIndicator().setFocusResId(0).setNormalResId(0);
        ultraViewPager.getIndicator().setIndicatorPadding(20);
        // The 3dp radius is converted to pixels for the screen density, for example 6 px at
        // density 2.0.
        ultraViewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(Color.GRAY).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.setAutoScroll(2000);
        // The banner stays hidden until getAdv receives images and makes it visible.
        ultraViewPager.setVisibility(View.GONE);
        ultraViewPager.setInfiniteLoop(true);
    }

    @Override
    public void initData() {
        dataBeen = new ArrayList<>();
        adapter = new SPageAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        // Both requests are started one after the other without waiting, and each callback updates
        // only its own part of the screen.
        getInfo();
        getAdv();
    }

    private void getInfo() {
        try {
            Map<String, String> map = new HashMap<>();
            // The user id is read from preferences under "user_id" and sent with every page
            // request.
            map.put("uid", PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id"));
            map.put("hot", "1");
            map.put("page", pageCount + "");
            Utils.printLog("myContent:" + map);
            HttpClient.get(getActivity(), false, "http://app.sayapp.example/v11/articles", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The pull spinner is stopped first in every outcome, including failure.
                    RefreshCompleted();
                    // Undoing the increment makes the next pull-up ask for the same page again;
                    // for example, a failed page 3 leaves pageCount at 2, and page 1 never drops
                    // below 1.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A cancelled call is recognised only by the exact text of the exception; any
                    // other message shows the generic network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    RefreshCompleted();
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Converting the code to a string accepts both a numeric 200 and the
                        // string "200"; a missing key throws JSONException, which is only printed.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            bean = new Gson().fromJson(content, PageBean.class);
                            // The old items are cleared only after a successful response arrives,
                            // so a failed refresh keeps what is already shown.
                            if (pageCount == 1) {
                                dataBeen.clear();
                            }
                            // An empty page hides the list only when no items are loaded.
                            if (bean.getData().size() == 0) {
                                adapter.notifyDataSetChanged();
                                if (pullScroll != null && dataBeen.isEmpty()) {
                                    pullScroll.setVisibility(View.GONE);
                                }
                            } else {
                                // totalCount changes only on non-empty pages, so an empty page
                                // keeps the previous limit.
                                totalCount = bean.get_meta().getPageCount();
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    dataBeen.add(bean.getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                                if (pullScroll != null) {
                                    pullScroll.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // A non-200 code rolls the page back the same way a network failure
                            // does, then shows the server's message.
                            if (pageCount > 1) {
                                pageCount--;
                            }
                            Utils.ToastMessage(getActivity(), object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Catches exceptions raised while building the request, for example a null
            // getActivity() once the fragment is detached, and still stops the spinner.
            RefreshCompleted();
            e.printStackTrace();
        }
    }

    //轮播图
    private void getAdv() {
        try {
            HttpClient.get(getActivity(), false, "http://app.sayapp.example/v11/article-advers", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The banner request ends no refresh, so only the toast and the log differ
                    // from the list request.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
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
                            // Each successful response builds a new path list and a new adapter
                            // instead of updating the old ones.
                            imgsPath = new ArrayList<>();
                            AdvBean bean = new Gson().fromJson(content, AdvBean.class);
                            for (int i = 0; i < bean.getData().size(); i++) {
                                imgsPath.add(bean.getData().get(i).getThumb());
                            }
                            vpAdapter = new MyViewPagerAdapter(getActivity(), imgsPath);
                            vpAdapter.clickEnable(false);
                            // The view may already be unbound when the response arrives, so the
                            // banner is touched only while the field is set.
                            if (ultraViewPager != null) {
                                ultraViewPager.setAdapter(vpAdapter);
                                ultraViewPager.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Utils.ToastMessage(getActivity(), object.get("message").toString());
                        }
                        //页面初始定位在顶端
                        if (scroll != null) {
                            scroll.scrollTo(0, 0);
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only the page number is reset here; the old items are cleared in onSuccess once page 1
        // actually arrives.
        pageCount = 1;
        getInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised and then clamped; with totalCount 3, a pull-up at page 3 makes it 4,
        // puts it back to 3 and only ends the refresh, without sending a request.
        pageCount++;
        if (pageCount > totalCount) {
            pageCount = totalCount;
            RefreshCompleted();
        } else {
            getInfo();
        }
    }

    /**
     * May run after unbind, hence the null check; the label is stamped with the current time
     * string.
     */
    private void RefreshCompleted() {
        if (scroll != null) {
            scroll.onRefreshComplete();
            scroll.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新:" + Utils.getCurrentTimeStr(getActivity()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1, the code used by item clicks, reloads the first
        // page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            pageCount = 1;
            getInfo();
        }
    }
}
