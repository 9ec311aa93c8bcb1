/*
 * Shows a paged list of history records for the user id kept in preferences, inside a
 * pull-to-refresh list. initView wires pull-down to reload page 1 and reaching the last row to
 * request the next page, and initData creates the shared row list and adapter and loads the first
 * page. fanPHis sends the current page number, and its callback either replaces the rows (page 1)
 * or appends them, storing the server's page count in totalCount, which caps later loads. Picasso
 * and Glide image loading is paused while the list is flung.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.FanHistoryAdapter;
import com.lordenia.zy.thirteen.bean.HistoryFanBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻牌记录
 */
public class FanPHistoryActivity extends BaseFragmentActivity {
    /**
     * Renders dataBeen; every change to that list is followed by notifyDataSetChanged so the rows
     * match.
     */
    private FanHistoryAdapter adapter;
    /**
     * Rows of every page loaded so far; the adapter holds this same instance, so it is cleared and
     * appended in place, never replaced.
     */
    private List<HistoryFanBean.DataBean> dataBeen;
    private PullToRefreshListView pullScroll;
    /**
     * 1-based page to request next; set back to 1 on pull-down and advanced when the last row
     * comes into view.
     */
    private int pageCount=1;
    /**
     * Last page number reported by the server (maxpage); starting at 1 means no second page is
     * requested before the first response has arrived.
     */
    private int totalCount=1;

    @Override
    public void setRes() {
        res=R.layout.activity_fan_phistory;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("翻牌记录");
        pullScroll = (PullToRefreshListView) findViewById(R.id.pullScroll);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old rows before adding the fresh ones.
                pageCount=1;
                fanPHis();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advance first, then check: with totalCount 3 and pageCount 3 the bump gives 4,
                // which is over the limit, so it is put back to 3 and no request is sent.
                pageCount++;
                if (pageCount>totalCount) {
                    pageCount=totalCount;
                }else {
                    fanPHis();
                }
            }
        });
        //加速滑动优化
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pausing during a fling stops both libraries from fetching images for rows that
                // only flash past; any other scroll state resumes them. Picasso pauses only
                // requests tagged with this activity.
                if (scrollState== SCROLL_STATE_FLING) {
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                }else {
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
        // The list must exist before the adapter is built on it and before the first fetch,
        // because the response handler writes into it.
        dataBeen=new ArrayList<>();
        adapter=new FanHistoryAdapter(activity,dataBeen);
        pullScroll.setAdapter(adapter);
        fanPHis();
    }

    /**
     * Requests page pageCount for the stored user id, passing an encrypted form of the id as well;
     * the response handler fills dataBeen. If the list view is missing it only shows a toast.
     */
    private void fanPHis(){
        if (null==pullScroll){
            Utils.ToastMessage(activity,"获取信息失败了，请稍后再试试吧");
            return;
        }
        // The footer shows loading until the handler switches it to error or updates it from the
        // loaded rows.
        pullScroll.setLoadMoreViewTextLoading();
        final String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String encryptByPublicKey = "";
        // An exception from the encryption is dropped and the request is still sent.
        try{
            encryptByPublicKey = Utils.encryptByPublicKey(uid);
        }catch (Exception e){
        }
        try {
            Map<String, String> map=new HashMap<>();
            map.put("page",pageCount+"");
            HttpClient.get(activity, false, "http://app.example/v11/girl-flop-twos/" + uid, map,
                    encryptByPublicKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Cancellation is told apart from other failures only by the
                            // exception's string form; in both cases the footer shows the error
                            // state when Utils.listComplete returns true.
                            if (e.toString().equals("java.io.IOException: Canceled")){
                                Utils.ToastMessage(activity, "取消了");
                            }else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request+",e:"+e);
                            if (Utils.listComplete(activity,pullScroll)){
                                pullScroll.setLoadMoreViewTextError();
                            }
                        }

                        @Override
                        public void onSuccess(String content) {
                            if (Utils.listComplete(activity,pullScroll)){
                                Utils.printLog("content:" + content);
                                JSONObject object;
                                try {
                                    // Clearing happens before the body is parsed, so on page 1 the
                                    // old rows are gone even when the response then turns out to
                                    // be an error.
                                    if (pageCount==1){
                                        dataBeen.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    object = new JSONObject(content);
                                    if (object.getString("code").equals("200")) {
                                        HistoryFanBean historyFanBean = new Gson().fromJson(content, HistoryFanBean.class);
                                        // Overwritten from every successful page, so the paging
                                        // limit follows the latest server value.
                                        totalCount=historyFanBean.getMaxpage();
                                        for (int i=0;i<historyFanBean.getData().size();i++){
                                            dataBeen.add(historyFanBean.getData().get(i));
                                        }
                                        pullScroll.updateLoadMoreViewText(dataBeen);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // After a server-side error the counter is stepped back so
                                        // the next scroll to the end asks for the same page again;
                                        // it never drops below 1.
                                        if (pageCount>1){
                                            pageCount--;
                                        }
                                        Utils.ToastMessage(activity,object.get("message").toString());
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only printed; the list keeps what it
                                    // already had.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are printed only when
            // listComplete returns true.
            if (Utils.listComplete(activity,pullScroll)){
                e.printStackTrace();
            }
        }
    }
}
