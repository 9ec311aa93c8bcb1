/*
 * Shows a paged list of detail items for one message entry, whose id, title and icon come in as
 * intent extras. initView sets up pull-to-refresh, loading when the last item is reached, and
 * pausing image loads during flings. initData builds the adapter over a shared list and loads page
 * one. getInfo is the single loader: it requests the page held in pageCount, and its callbacks
 * either append results and store the server's page total in totalCount, or move pageCount back on
 * failure. The first completed response also posts one UpDataCountEvent.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.MsgDetailAdapter;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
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

public class SysMsgDetailActivity extends BaseFragmentActivity {
    /**
     * 系统消息详情
     */
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    /**
     * Page to request next. Refresh resets it to 1 and reaching the last item raises it. A failed
     * or non-200 response lowers it again, so the same page is retried on the next scroll.
     */
    private int pageCount = 1;
    /**
     * Page total reported by the server, read from each successful response. It starts at 1, so
     * reaching the end before any data arrives only ever asks for page 1.
     */
    private int totalCount = 1;
    private String eid;
    /**
     * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
     * is called, so it must not be swapped for a new list.
     */
    private List<MsgDetailBean.DataBean.ItemsBean> dataBeans;
    private MsgDetailAdapter msgDetailAdapter;
    /**
     * Set to 1 once the first UpDataCountEvent is posted, so the event fires once per activity
     * instance.
     */
    private int eventFlag = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_sys_msg_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText(getIntent().getStringExtra("ename"));
        pullScroll.withLoadMoreView();
        pullScroll.setDividerHeight(0);
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old items before it adds the fresh
                // first page.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3 and pageCount 3 this gives 4, which is clamped back
                // to 3 and no request is sent. With pageCount 2 it gives 3 and page 3 is loaded.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both Picasso and Glide pause image loading while the list flings and resume it
                // in any other scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                } else {
                    Picasso.with(activity).resumeTag(activity);
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {
        eid = getIntent().getStringExtra("eid");
        String iconStr = getIntent().getStringExtra("icon");
        dataBeans = new ArrayList<>();
        // The icon string is handed to the adapter once, together with the shared list.
        msgDetailAdapter = new MsgDetailAdapter(activity, dataBeans, iconStr);
        pullScroll.setAdapter(msgDetailAdapter);
        getInfo();
    }

    private void getInfo() {
        // If the bound list view is null, only a toast is shown and no request is sent.
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
        } else {
            pullScroll.setLoadMoreViewTextLoading();
            // The stored user id is encrypted into the key sent with the request. If encryption
            // throws, the request still goes out with the key's initial value.
            String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
            String hKey = "";
            try {
                hKey = Utils.encryptByPublicKey(uid);
            } catch (Exception e) {
            }
            try {
                Map<String, String> map = new HashMap<>();
                map.put("page", "" + pageCount);
                HttpClient.get(activity,
                        false,
                        "http://app.example/v13/msg-notify-service-entries/" + eid,
                        map,
                        hKey,
                        new HttpResponseHandler() {
                            @Override
                            public void onFailure(final Request request, final IOException e) {
                                // Undoes the increment made on reaching the last item, but never
                                // goes below page 1.
                                if (pageCount > 1) {
                                    pageCount--;
                                }
                                // Tells a cancelled call apart from other network errors by the
                                // exception's string form.
                                if (e.toString().equals("java.io.IOException: Canceled")) {
                                    Utils.ToastMessage(activity, "取消了");
                                } else {
                                    Utils.ToastMessage(activity, "网络不稳，请重试");
                                }
                                Utils.printLog("zyrequest:" + request + ",e:" + e);
                                // The footer is switched to its error text only when
                                // Utils.listComplete returns true.
                                if (Utils.listComplete(activity, pullScroll)) {
                                    pullScroll.setLoadMoreViewTextError();
                                }
                            }

                            @Override
                            public void onSuccess(final String content) {
                                if (Utils.listComplete(activity, pullScroll)) {
                                    //获取数据成功
                                    if (pageCount == 1) {
                                        dataBeans.clear();
                                        msgDetailAdapter.notifyDataSetChanged();
                                    }
                                    Utils.printLog("content:" + content);
                                    try {
                                        JSONObject object = new JSONObject(content);
                                        // The code field is compared as a string. Any other value
                                        // keeps the current items and shows the server's message.
                                        if (object.getString("code").equals("200")) {
                                            MsgDetailBean bean = new Gson().fromJson(content, MsgDetailBean.class);
                                            // Updated on every successful page, so a change in the
                                            // server's total moves the paging limit.
                                            totalCount = bean.getData().get_meta().getPageCount();
                                            for (int i = 0; i < bean.getData().getItems().size(); i++) {
                                                dataBeans.add(bean.getData().getItems().get(i));
                                            }
                                            // The footer text is updated from the whole
                                            // accumulated list before the adapter redraws.
                                            pullScroll.updateLoadMoreViewText(dataBeans);
                                            msgDetailAdapter.notifyDataSetChanged();
                                        } else {
                                            if (pageCount > 1) {
                                                pageCount--;
                                            }
                                            showToastMsg(object.get("message").toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // This sits outside the JSON try block. It runs after any
                                    // response that passed listComplete, whether that response
                                    // held code 200, another code or JSON that failed to parse.
                                    if (eventFlag == 0) {
                                        UpDataCountEvent event = new UpDataCountEvent();
                                        EventBus.getDefault().post(event);
                                        eventFlag = 1;
                                    }
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
