/*
 * Shows the user's system notices as a paged pull-to-refresh list and lets the user clear them.
 * initData builds the list and adapter and loads the first page. A pull resets pageCount to 1 and
 * reloads, and reaching the last item advances pageCount until it would pass totalCount, which
 * each successful response updates. getInfo appends each page to dataBeen, the list the adapter
 * was given, and replaces its contents only when pageCount is 1. The empty-state layout and the
 * list swap visibility according to what the server returns, and closing the screen posts an
 * UpDataCountEvent.
 */
package com.lordenia.zy.thirteen.activity;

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
import com.lordenia.zy.thirteen.adapter.SysMsgAdapter;
import com.lordenia.zy.thirteen.bean.SysMsgBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageActivity extends BaseFragmentActivity {
    @Bind(R.id.lr_no_data)
    RelativeLayout lrNoData;
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    private SysMsgAdapter adapter;
    /**
     * Created in initData and handed to SysMsgAdapter. getInfo adds to it and then notifies the
     * adapter, and the clear button checks its size.
     */
    private List<SysMsgBean.DataBean.NoticesBean> dataBeen;
    /**
     * Page most recently requested; while it is 1, the next successful response replaces the list
     * instead of appending to it.
     */
    private int pageCount = 1;//默认为1
    /**
     * Page count taken from _meta in the last successful response. It starts at 1, so the
     * last-item listener requests no further page before the first reply arrives.
     */
    private int totalCount = 1;//总页数

    @Override
    public void setRes() {
        res = R.layout.activity_sys_message;
    }

    @Override
    public void initView() {
        // Must run before lrNoData or pullScroll is touched below, because it is what assigns
        // them.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("系统消息");
        tv_right.setText("清空");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the confirmation sheet only when some notices are loaded; with none, the
                // tap does nothing.
                if (dataBeen.size() != 0) {
                    SheetDialog ssd = new SheetDialog(activity).builder();
                    ssd.setTitle("是否清空消息？");
                    ssd.addSheetItem("清空 ", SheetDialog.SheetItemColor.Red,
                                    new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Runs only after the user picks the clear item in the
                                            // sheet; dismissing the sheet sends nothing.
                                            delMsg();
                                        }
                                    })
                            .show();
                }
            }
        });
        // getInfo later switches the footer set up here between loading, error and updated text.
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always restarts from the first page, so the success handler clears the
                // list before adding to it.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances to the next page, but steps back if that would pass totalCount, and
                // then sends no request. Example: with totalCount 3 and pageCount 3, it becomes 4,
                // is reset to 3, and nothing loads.
                pageCount++;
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
                // While the list flings, pauses Picasso requests tagged with this activity and all
                // Glide requests. Any other scroll state resumes them, so images load once the
                // list slows.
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
        // Starts on the empty-state layout; the list becomes visible only once a response carries
        // at least one notice.
        lrNoData.setVisibility(View.VISIBLE);
        pullScroll.setVisibility(View.GONE);
        dataBeen = new ArrayList<>();
        adapter = new SysMsgAdapter(activity, dataBeen, 2);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on the default EventBus, so subscribers to UpDataCountEvent
        // hear each time this screen is destroyed.
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        // If the list view is not bound, only a toast is shown and no request is made.
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        // The stored user_id is passed through Utils.encryptByPublicKey and handed to HttpClient
        // as its key argument; an exception here does not stop the request.
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity, false, "http://app.heartapp.example/v12/single-notices", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the page advance made by the last-item listener, so the same page is
                    // asked for next time. Example: a failing page 3 leaves pageCount at 2, while
                    // page 1 stays at 1.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A cancelled call is recognised by the exception's string form and gets its
                    // own toast instead of the network message.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    // The footer switches to its error text only when Utils.listComplete returns
                    // true.
                    if (Utils.listComplete(activity, pullScroll)) {
                        pullScroll.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    // The response is handled only when Utils.listComplete returns true; otherwise
                    // it is dropped.
                    if (Utils.listComplete(activity, pullScroll)) {
                        // On the first page the old notices are removed first, so a refresh
                        // replaces them and does not duplicate them.
                        if (pageCount == 1) {
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }
                        try {
                            JSONObject object = new JSONObject(content);
                            // The code is compared as a string with 200. Any other value shows the
                            // server's message and leaves the list as it is, which is already
                            // empty if this was page 1.
                            if (object.getString("code").equals("200")) {
                                Gson gson = new Gson();
                                SysMsgBean bean = gson.fromJson(content, SysMsgBean.class);
                                // Refreshed on every success, so the last-item listener always
                                // limits paging against the latest page count.
                                totalCount = bean.getData().get_meta().getPageCount();
                                // Only a non-empty page switches from the empty-state layout to
                                // the list; an empty page leaves the views as they are.
                                if (bean.getData().getNotices().size() > 0) {
                                    lrNoData.setVisibility(View.GONE);
                                    pullScroll.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < bean.getData().getNotices().size(); i++) {
                                    dataBeen.add(bean.getData().getNotices().get(i));
                                }
                                pullScroll.updateLoadMoreViewText(dataBeen);
                                adapter.notifyDataSetChanged();
                            } else {
                                Utils.ToastMessage(activity, object.getString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (Utils.listComplete(activity, pullScroll)) {
            }
        }
    }

    /**
     * Sends a DELETE carrying the same encrypted user key as getInfo. When the server answers with
     * code 200, it shows the empty-state layout and hides the list.
     */
    private void delMsg() {
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            HttpClient.delete(activity, false, "http://app.heartapp.example/v12/single-notices/1?type=2", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // As in getInfo, a cancelled call is told apart from other failures only by
                    // the exception's string form.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only code 200 switches views; other codes leave the list showing and
                        // display no server message.
                        if (object.getString("code").equals("200")) {
                            lrNoData.setVisibility(View.VISIBLE);
                            pullScroll.setVisibility(View.GONE);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
