/*
 * Shows a paged list of either the users the current user follows or their followers, chosen by
 * the "flag" intent extra. initView binds the views and installs the refresh, load-more and scroll
 * listeners. initData builds the adapter over a shared list and loads page 1. getInfo fetches one
 * page, and its callbacks keep pageCount, totalCount and the list consistent. Pulling to refresh
 * restarts at page 1. Reaching the last item requests the next page until the server's page count
 * is reached. When the follower list closes, an event is posted on EventBus.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.FocusedAdapter;
import com.lordenia.zy.thirteen.bean.FocusBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFcousActivity extends BaseFragmentActivity {
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    @Bind(R.id.lr_no_data)
    RelativeLayout lrNoData;
    private FocusedAdapter focusedAdapter;
    /**
     * This same list instance is handed to the adapter, so getInfo changes it in place and then
     * calls notifyDataSetChanged rather than replacing it.
     */
    private List<FocusBean.DataBean.ItemsBean> beanList;
    private int pageCount = 1;
    /**
     * Starts at 1 so load-more does nothing until the first response reports the real page count.
     */
    private int totalCount = 1;
    private String mUid;
    private String flag;

    @Override
    public void setRes() {
        res = R.layout.activity_my_fcous;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        lrNoData.setVisibility(View.GONE);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets to page 1. The success path then clears the list before adding,
                // so refreshed data replaces the old data instead of being appended.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances optimistically, then clamps. With totalCount 3 and pageCount 3,
                // pageCount becomes 4, exceeds 3, is set back to 3, and no request is sent. With
                // pageCount 2 it becomes 3 and page 3 is fetched.
                pageCount = pageCount + 1;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Image loads from both Picasso, by the activity tag, and Glide are paused during
                // a fling. They resume in any other scroll state, so fast scrolling does not start
                // loads for rows that go off screen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(MyFcousActivity.this.activity).pauseTag(MyFcousActivity.this.activity);
                    Glide.with((Activity) MyFcousActivity.this.activity).pauseRequests();
                } else {
                    Picasso.with(MyFcousActivity.this.activity).resumeTag(MyFcousActivity.this.activity);
                    Glide.with((Activity) MyFcousActivity.this.activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {
        beanList = new ArrayList<>();
        mUid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        flag = getIntent().getStringExtra("flag");
        // "flag" must be present: it sets the title here, becomes the get_type parameter, and is
        // checked again in onDestroy. "1" selects the follows title; any other value selects the
        // followers title.
        if (flag.equals("1")) {
            title.setText("我的关注");
        } else {
            title.setText("我的粉丝");
        }
        // The adapter also receives the no-data layout and the flag, so it can react to both.
        focusedAdapter = new FocusedAdapter(flag, activity, beanList,lrNoData);
        pullScroll.setAdapter(focusedAdapter);
        pullScroll.setDividerHeight(0);
        getInfo();
    }

    /**
     * Requests page pageCount for the current flag. Its callbacks are the only place the list,
     * totalCount and the empty state are updated after a load.
     */
    private void getInfo() {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("get_type", flag);
            map.put("page", pageCount + "");
            HttpClient.get(activity, false, "http://app.example/v12/user-follows", map, hKey, new HttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    // The response is processed only when Utils.listComplete returns true for this
                    // list.
                    if (Utils.listComplete(activity, pullScroll)) {
                        // Page 1 means a first load or a refresh, so earlier rows are dropped
                        // before the new page is appended.
                        if (pageCount == 1) {
                            beanList.clear();
                            focusedAdapter.notifyDataSetChanged();
                        }
                        try {
                            JSONObject object = new JSONObject(content);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                FocusBean bean = new Gson().fromJson(content, FocusBean.class);
                                // The server's total page count from the _meta block replaces
                                // totalCount on every successful page. This is the upper bound the
                                // load-more clamp uses.
                                totalCount = bean.getData().get_meta().getPageCount();
                                for (int i = 0; i < bean.getData().getItems().size(); i++) {
                                    beanList.add(bean.getData().getItems().get(i));
                                }
                                pullScroll.updateLoadMoreViewText(beanList);
                                focusedAdapter.notifyDataSetChanged();
                            } else {
                                // A non-200 code rolls back the earlier increment, so the next
                                // scroll to the end asks for the same page again. Page 1 is never
                                // decremented.
                                if (pageCount > 1) {
                                    pageCount = pageCount - 1;
                                }
                                Utils.ToastMessage(activity, object.get("message").toString());
                            }
                            // After any parsed response, an empty list hides the list view and
                            // shows the no-data layout.
                            if (beanList.size() == 0) {
                                pullScroll.setVisibility(View.GONE);
                                lrNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    Utils.listComplete(activity, pullScroll);
                    // A failed load rolls pageCount back the same way, so a retry asks for the
                    // page that failed.
                    if (pageCount > 1) {
                        pageCount = pageCount - 1;
                    }
                    // Cancellation is detected by the exception's exact toString text. Any other
                    // failure gets the generic retry toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the followers view (flag "2") posts UpDataCountEvent when it is destroyed; the
        // follows view posts nothing.
        if (flag.equals("2")){
            UpDataCountEvent event = new UpDataCountEvent();
            EventBus.getDefault().post(event);
        }
    }
}
