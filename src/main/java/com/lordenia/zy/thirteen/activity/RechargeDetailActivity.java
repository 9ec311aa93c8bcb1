/*
 * Shows a paged list of one of two record kinds, chosen by the "recordType" extra: "0" loads
 * diamond recharge records through getInfoAdd into dataBeen1 and adapter1, and any other value
 * loads coin records through getInfo into dataBeen and adapter. Pull-to-refresh resets pageCount
 * to 1 and reloads. Reaching the last item moves to the next page until pageCount reaches
 * totalCount, which each successful response sets from the server's page-count metadata. Both
 * loaders send the page number and an encrypted user id, clear the list on page 1, append the
 * parsed items, and step pageCount back on error so the next scroll asks for the same page again.
 * While the list is flinging, Picasso and Glide image loading is paused.
 */
package com.lordenia.zy.thirteen.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.RechargeAdapter;
import com.lordenia.zy.thirteen.adapter.RechargeDimonAdapter;
import com.lordenia.zy.thirteen.bean.RechargeBean;
import com.lordenia.zy.thirteen.bean.RechargeDimonBean;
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

public class RechargeDetailActivity extends BaseFragmentActivity {

    private PullToRefreshListView pullScroll;
    private RechargeAdapter adapter;
    /**
     * Created only when recordType is not "0"; in "0" mode this list and adapter stay null, and
     * dataBeen1 and adapter1 are used instead.
     */
    private List<RechargeBean.DataBean.ItemsBean> dataBeen;
    private RechargeDimonAdapter adapter1;
    private List<RechargeDimonBean.DataBean> dataBeen1;
    /**
     * One-based page to request: incremented at the list end, reset to 1 on refresh, and
     * decremented when a load fails.
     */
    private int pageCount = 1;
    /**
     * Starts at 1, so no second page is requested before the first response has reported the real
     * page count.
     */
    private int totalCount = 1;
    /**
     * Set only in initData, so the listeners registered in initView depend on initData having run
     * before any refresh or scroll event.
     */
    private String recordType;
    @Override
    public void setRes() {
        res = R.layout.activity_recharge_detail;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("明细");
        pullScroll = (PullToRefreshListView) findViewById(R.id.pullScroll);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old items before adding new ones, so
                // the refreshed list replaces the current one.
                pageCount=1;
                if(recordType.equals("0")){
                    getInfoAdd();
                }else{
                    getInfo();
                }
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pageCount++;
                // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is
                // clamped back to 3 and sends no request, so further scrolling at the end does
                // nothing.
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    if(recordType.equals("0")){
                        getInfoAdd();
                    }else{
                        getInfo();
                    }
                }
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动的时候不下载图片
                if (scrollState == SCROLL_STATE_FLING) {
                    // Pauses and resumes only the Picasso requests tagged with this activity
                    // object.
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                } else {
                    Picasso.with(activity).resumeTag(activity);
                    Glide.with(activity).resumeRequests();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        recordType=getIntent().getExtras().getString("recordType");
        // Only the list and adapter pair for the chosen mode is created and attached.
        if(recordType.equals("0")){
            dataBeen1 = new ArrayList<>();
            adapter1 = new RechargeDimonAdapter(activity, dataBeen1);
            pullScroll.setAdapter(adapter1);
            getInfoAdd();
        }else{
            dataBeen = new ArrayList<>();
            adapter = new RechargeAdapter(activity, dataBeen);
            pullScroll.setAdapter(adapter);
            getInfo();
        }

    }



    /**
     * Loads the coin-record page at pageCount and merges it into dataBeen; getInfoAdd follows the
     * same steps for diamond records.
     */
    private void getInfo() {
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String userid = "";
        try {
            // If encryption throws, userid stays an empty string and the request is still sent.
            userid = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        String url = "https://app.dating.example/v12/coin-diary-events";
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
            return;
        }
        // The footer shows loading text until updateLoadMoreViewText or setLoadMoreViewTextError
        // replaces it in a callback.
        pullScroll.setLoadMoreViewTextLoading();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", "" + pageCount);
            HttpClient.get(activity, false, url, map, userid, new HttpResponseHandler() {
                @Override
                public void onSuccess(final String content) {
                    Utils.printLog("content:" + content);
                    // When this check returns false, the response is dropped without touching the
                    // list.
                    if (!Utils.listComplete(activity, pullScroll))
                        return;
                    // Page 1 replaces the list's contents; later pages only append to it.
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        JSONObject temp = new JSONObject(content);
                        String code = temp.getString("code");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            RechargeBean rechargeBean = gson.fromJson(content, RechargeBean.class);
                            // The page count is read from data._meta, and it caps how far
                            // onLastItemVisible can advance pageCount.
                            totalCount = rechargeBean.getData().get_meta().getPageCount();
                            for(int i=0;i<rechargeBean.getData().getItems().size();i++){
                                dataBeen.add(rechargeBean.getData().getItems().get(i));
                            }
                            pullScroll.updateLoadMoreViewText(dataBeen);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: a failed page 2 sets pageCount back to 1, so the next
                            // last-item event increments it to 2 and retries that page.
                            if(pageCount>1)
                                pageCount--;
                            String message = temp.getString("message");
                            showToastMsg(message);
                        }
                        // Runs for both success and server-error codes, so the footer leaves its
                        // loading state either way.
                        pullScroll.updateLoadMoreViewText(dataBeen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    if(pageCount>1)
                        pageCount--;
                    // A cancelled call is told apart from other failures by the exception's exact
                    // string form.
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity,"取消了");
                    }else{
                        Utils.ToastMessage(activity,"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    if (Utils.listComplete(activity, pullScroll))
                        pullScroll.setLoadMoreViewTextError();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.listComplete(activity, pullScroll))
                return;
        }
    }



    /**
     * Same flow as getInfo, but it uses a different endpoint, dataBeen1 and adapter1. It parses
     * RechargeDimonBean, whose data is a flat list and whose _meta sits at the top level.
     */
    private void getInfoAdd() {

        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String userid = "";
        try {
            userid = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        String url = "https://app.dating.example/v13/ios-diamonds-recharges/200";
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", "" + pageCount);
            HttpClient.get(activity, false, url, map, userid, new HttpResponseHandler() {
                @Override
                public void onSuccess(final String content) {
                    Log.e("33","data:"+content);
                    Utils.printLog("content:" + content);
                    if (!Utils.listComplete(activity, pullScroll))
                        return;
                    if (pageCount == 1) {
                        dataBeen1.clear();
                        adapter1.notifyDataSetChanged();
                    }
                    try {
                        JSONObject temp = new JSONObject(content);
                        String code = temp.getString("code");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            RechargeDimonBean rechargeBean = gson.fromJson(content, RechargeDimonBean.class);
                            // Unlike the coin response, _meta is read from the root object, not
                            // from inside data.
                            totalCount = rechargeBean.get_meta().getPageCount();
                            for(int i=0;i<rechargeBean.getData().size();i++){
                                dataBeen1.add(rechargeBean.getData().get(i));
                            }
                            pullScroll.updateLoadMoreViewText(dataBeen1);
                            adapter1.notifyDataSetChanged();
                        } else {
                            if(pageCount>1)
                                pageCount--;
                            String message = temp.getString("message");
                            showToastMsg(message);
                        }
                        pullScroll.updateLoadMoreViewText(dataBeen1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    if(pageCount>1)
                        pageCount--;
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity,"取消了");
                    }else{
                        Utils.ToastMessage(activity,"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    if (Utils.listComplete(activity, pullScroll))
                        pullScroll.setLoadMoreViewTextError();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.listComplete(activity, pullScroll))
                return;
        }
    }
}
