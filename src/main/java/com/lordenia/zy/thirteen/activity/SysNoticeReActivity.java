/*
 * Lists system notices in a pull-to-refresh list that stays hidden behind a no-data layout until a
 * response holds at least one notice. initView binds the views and wires the refresh, load-more
 * and scroll listeners; initData builds the shared list and adapter and starts getInfo. getInfo
 * fetches the notices with the encrypted user id, stores the server's page count in totalCount,
 * which caps load-more, and appends the notices to the list the adapter shows. Closing the screen
 * posts UpDataCountEvent.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SysNoticeReActivity extends BaseFragmentActivity {
    private SysMsgAdapter adapter;
    /**
     * Backing list for SysMsgAdapter; getInfo changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SysMsgBean.DataBean.NoticesBean> dataBeen;
    /**
     * 系统公告列表
     */
    @Bind(R.id.lr_no_data)
    LinearLayout lrNoData;
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    /**
     * 1-based page being loaded; refresh resets it, load-more raises it, and a failed request
     * lowers it, never below 1.
     */
    private int pageCount = 1;
    /**
     * Page count from the response's _meta; it starts at 1, so load-more sends nothing until a
     * response has raised it.
     */
    private int totalCount = 1;

    @Override
    public void setRes() {
        res = R.layout.activity_sys_notice_re;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("系统公告");
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page 1, so onSuccess clears the list before appending.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is
                // clamped back to 3 without a request; from pageCount 2 it gives 3 and getInfo
                // runs.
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
                // Picasso requests tagged with this activity and Glide requests pause during a
                // fling and resume in every other scroll state.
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
        // The screen starts on the no-data layout; onSuccess shows the list once a page has
        // notices, and nothing here switches back.
        lrNoData.setVisibility(View.VISIBLE);
        pullScroll.setVisibility(View.GONE);
        dataBeen = new ArrayList<>();
        adapter = new SysMsgAdapter(activity, dataBeen, 1);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every close of this screen posts UpDataCountEvent, after the base class's onDestroy has
        // run.
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }

    private void getInfo() {
        // With no bound list, only a toast is shown and no request is sent.
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
        } else {
            pullScroll.setLoadMoreViewTextLoading();
            // The stored user id is encrypted into hKey; if encryption throws, the request is
            // still sent with hKey's initial value.
            String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
            String hKey = "";
            try {
                hKey = Utils.encryptByPublicKey(mUserId);
            } catch (Exception e) {
            }
            try {
                HttpClient.get(activity, false, "http://app.example/v12/system-notices", null, hKey,
                        new HttpResponseHandler() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // Undo the load-more increment so the same page is retried next
                                // time; page 1 stays at 1.
                                if (pageCount > 1) {
                                    pageCount--;
                                }
                                // A cancellation is told apart by the exception's string form and
                                // gets its own toast.
                                if (e.toString().equals("java.io.IOException: Canceled")) {
                                    Utils.ToastMessage(activity, "取消了");
                                } else {
                                    Utils.ToastMessage(activity, "网络不稳，请重试");
                                }
                                Utils.printLog("zyrequest:" + request + ",e:" + e);
                                // The footer shows its error text only when Utils.listComplete
                                // returns true.
                                if (Utils.listComplete(activity, pullScroll)) {
                                    pullScroll.setLoadMoreViewTextError();
                                }
                            }

                            @Override
                            public void onSuccess(String content) {
                                Utils.printLog("content:" + content);
                                // The raw content is logged before this check, and the response is
                                // applied only when Utils.listComplete returns true.
                                if (Utils.listComplete(activity, pullScroll)) {
                                    //获取数据成功
                                    if (pageCount == 1) {
                                        // Page 1 clears the old notices so that a refresh replaces
                                        // the list; later pages append.
                                        dataBeen.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    try {
                                        JSONObject object = new JSONObject(content);
                                        if (object.getString("code").equals("200")) {
                                            SysMsgBean bean = new Gson().fromJson(content, SysMsgBean.class);
                                            // totalCount now follows the server, so the load-more
                                            // listener stops once pageCount reaches this value.
                                            totalCount = bean.getData().get_meta().getPageCount();
                                            // A page with notices hides the no-data layout; an
                                            // empty page leaves visibility unchanged, so an empty
                                            // first page keeps the no-data layout showing.
                                            if (bean.getData().getNotices().size() > 0) {
                                                lrNoData.setVisibility(View.GONE);
                                                pullScroll.setVisibility(View.VISIBLE);
                                            }
                                            for (int i = 0; i < bean.getData().getNotices().size(); i++) {
                                                dataBeen.add(bean.getData().getNotices().get(i));
                                            }
                                            // The footer text is set from the whole accumulated
                                            // list after this page's notices are added.
                                            pullScroll.updateLoadMoreViewText(dataBeen);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // A non-200 code shows the server's message and leaves
                                            // pageCount unchanged.
                                            Utils.ToastMessage(activity, object.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        // Malformed JSON is only logged.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            } catch (Exception e) {
                // Exceptions from starting the request are logged, and Utils.listComplete is then
                // called with the list.
                e.printStackTrace();
                if (!Utils.listComplete(activity, pullScroll)) {
                    return;
                }
            }
        }
    }
}
