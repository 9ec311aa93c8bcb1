/*
 * Shows the posts of the user stored under user_id in a paged pull-to-refresh list and keeps that
 * list in step with edits made elsewhere. initView wires the refresh, load-more, click and scroll
 * listeners, and initData creates the shared dataBeen list and adapter and then requests the first
 * page. initData uses pullScroll, which is only set once ButterKnife.bind in initView has run.
 * Every load goes through getInfo, which requests page pageCount and appends the results to
 * dataBeen, clearing the list first when pageCount is 1. totalCount caps how far load-more can
 * advance. EventBus events and an OK result from the detail screen either change dataBeen in place
 * or reload from page 1.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.NoteListAdapterAdd;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyThreadActivity extends BaseFragmentActivity {

    /**
     * One-based number of the page that getInfo will request; it rolls back by one when a later
     * page fails, and never drops below 1.
     */
    private int pageCount = 1;
    /**
     * Page total from the last non-empty response's _meta; it starts at 1, so load-more requests
     * nothing until a response raises it.
     */
    private int totalCount = 1;
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;

    /**
     * Backing list shared with the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps seeing the same list.
     */
    private List<NoteBean.DataBean> dataBeen;
    private NoteListAdapterAdd adapter;
    @Bind(R.id.lr_no_data)
    RelativeLayout lrNoData;

    @Override
    public void setRes() {
        res = R.layout.activity_my_thread;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        back.setVisibility(View.VISIBLE);
        title.setText("我的发帖");
        lrNoData.setVisibility(View.GONE);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1, and onSuccess then clears dataBeen before
                // adding the fresh results.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances optimistically before the request. With totalCount 3 and pageCount 3,
                // it becomes 4, which is past the total, so it is set back to 3 and nothing is
                // sent. From pageCount 2 it becomes 3 and page 3 is fetched.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The list position is one ahead of the dataBeen index, so a click at position 1 opens
            // dataBeen[0]. Request code 1 is the one onActivityResult checks before it reloads the
            // list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳帖子详情
                MyThreadActivity.this.startActivityForResult(
                new Intent(activity, TrendsDetail.class)
                .putExtra("wid", dataBeen.get(position - 1).getWid() + ""), 1);
            }
        });

        //设置滚动监听器
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests pause only while the list is flinging and resume on any other
                // state. Picasso pauses only the requests tagged with this activity, while Glide
                // pauses all of this activity's requests.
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
        // Creates the list before the adapter, because the adapter is handed this same instance
        // and later appends and clears must be visible to it.
        dataBeen = new ArrayList<>();
        adapter = new NoteListAdapterAdd(activity, dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, pullScroll and lrNoData are null. This is why getInfo checks pullScroll
        // before it sends a request.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getInfo() {
        // Guards a call that arrives after unbind; it shows a message and sends no request.
        if (pullScroll == null) {
            Utils.ToastMessage(activity,"获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        try {
            Map<String, String> map = new HashMap<>();
            // The same stored user id is sent both as user_id and as people.
            map.put("user_id", PreferencesUtils.getString(getApplicationContext(), "user_id"));
            map.put("people", PreferencesUtils.getString(getApplicationContext(), "user_id"));
            map.put("page",pageCount + "");
            Utils.printLog("myContent:" + map);
            HttpClient.get(activity, false, "https://app.sample.example/v11/form-threads", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the increment made by load-more so that the next scroll retries the
                    // same page. For example, if page 2 fails, pageCount goes back to 1. A failure
                    // on page 1 leaves pageCount at 1.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A cancelled call is recognised by the exact text of the exception, which
                    // gets a different message from other network errors.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }

                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    // The error footer is only set when Utils.listComplete returns true.
                    if (Utils.listComplete(activity, pullScroll)) {
                        pullScroll.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    // When Utils.listComplete returns false, the response is dropped without
                    // touching the list.
                    if (!Utils.listComplete(activity, pullScroll)) {
                        return;
                    }
                    // On page 1, the old entries are cleared so a refresh replaces the list
                    // instead of appending duplicates.
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }

                    Utils.printLog("myContent:" + content);

                    try {
                        JSONObject object = new JSONObject(content);
                        // The code is compared as text, so a numeric 200 and a string "200" are
                        // both accepted.
                        String code = object.get("code").toString();
                        if ("200".equals(code)) {
                            Gson gson = new Gson();
                            NoteBean noteBean = gson.fromJson(content, NoteBean.class);
                            // An empty data array hides the list and shows the no-data layout;
                            // totalCount is left unchanged in this case.
                            if (noteBean.getData().size() == 0) { //没发过帖子，就不显示
                                pullScroll.setVisibility(View.GONE);
                                lrNoData.setVisibility(View.VISIBLE);
                            } else {
                                // totalCount is taken from the response's _meta before the new
                                // rows are appended, so the next load-more check uses the fresh
                                // page total.
                                totalCount = noteBean.get_meta().getPageCount(); //获取总页数
                                for (int i = 0; i < noteBean.getData().size(); i++) {
                                    dataBeen.add(noteBean.getData().get(i));
                                }
                                pullScroll.updateLoadMoreViewText(dataBeen);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 code also rolls back the page number, the same way a
                            // network failure does, and then shows the server's message.
                            if (pageCount > 1) {
                                pageCount--;
                            }
                            Utils.ToastMessage(activity, object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.listComplete(activity, pullScroll)) {
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1, sent by the item click, triggers a reload from
        // page 1; other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    pageCount = 1;
                    getInfo();
                    break;
            }
        }
    }

    //帖子被修改或删除后同步列表
    @Subscribe(threadMode = ThreadMode.MAIN) //主线程
    public void onEventNoteThread(NoteBean.DataBean noteBean) {
        // Looks for the first entry whose wid matches the event. Events for posts that are not
        // loaded leave pos at -1 and change nothing.
        int pos = -1;
        for (int i = 0; i < dataBeen.size(); i++) {
            if (noteBean.getWid() == dataBeen.get(i).getWid()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // A user_id of -1 marks the post as deleted, and the entry is removed. Any other value
            // replaces the entry with the event object.
            if (noteBean.getUser_id() == -1) { //删除帖子
                dataBeen.remove(pos);
            } else {  //更新帖子
                dataBeen.set(pos, noteBean);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
