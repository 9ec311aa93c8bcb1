/*
 * Shows a paged, pull-to-refresh list of received gift records loaded from the server.
 * onCreateView finds the list and the empty-state image and text, so it must run before initView
 * and initData, which use them. initView wires pull-down refresh, last-item paging and pausing
 * image loading while flinging. initData builds the adapter and requests the first page.
 * getReceivegift sends pageCount, and its callbacks append records, show the empty state, or roll
 * pageCount back, so the listeners and callbacks share pageCount and totalCount.
 */
package com.lordenia.zy.thirteen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.ReceiveAdapter;
import com.lordenia.zy.thirteen.bean.SendRecord;
import com.lordenia.zy.thirteen.common.BaseFragment;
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

public class RecordReceiveFragment extends BaseFragment {

    private PullToRefreshListView regift;
    /**
     * Page sent with the next request, starting at 1; paging raises it and a failed request for a
     * later page lowers it again.
     */
    private int pageCount = 1;
    /**
     * Page count from the last non-empty response's meta data; it starts at 1, so paging sends
     * nothing until a response reports more pages.
     */
    private int totalCount =1;
    private ImageView kongbai;
    private TextView tvKongbai;
    /**
     * Backing list shared with the adapter; a page 1 result clears it, later pages append to it,
     * then the adapter is notified.
     */
    private List<SendRecord.ItemsBean> dataBeen;
    private ReceiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receivegift, container,false);
        regift = (PullToRefreshListView) view.findViewById(R.id.gifts_receive);
        kongbai = (ImageView) view.findViewById(R.id.gift_kongbai);
        tvKongbai = (TextView) view.findViewById(R.id.tv_gift_kongbai);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initView() {
        regift.withLoadMoreView();
        //下拉刷新的监听
        regift.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes onSuccess clear the shown items before adding the
                // fresh ones.
                pageCount = 1;
                getReceivegift();
            }
        });
        //上拉加载的监听
        regift.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Increments before checking: with totalCount 3 and pageCount 3 it becomes 4,
                // exceeds the total, is clamped back to 3 and no request is sent.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                }else {
                    getReceivegift();
                }
            }
        });
        //对单个条目点击事件的监听
        regift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int temPosition = position - 1;
            }
        });
        //快速滑动时暂停图片加载
        regift.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling pauses Picasso requests tagged with the activity and all Glide requests;
                // idle or touch scrolling resumes both.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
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
    }

    @Override
    public void initData() {
        // Must follow onCreateView, since the adapter is attached to regift here before the first
        // request.
        dataBeen = new ArrayList<>();
        adapter = new ReceiveAdapter(getActivity(),dataBeen);
        regift.setAdapter(adapter);
        getReceivegift();
    }
    //获取收到的礼物列表
    private void getReceivegift() {
        // Without the list view there is nothing to fill, so only a toast is shown.
        if(regift == null){
            Utils.ToastMessage(getActivity(),"获取信息失败了，请稍后再试试吧");
            return;
        }
        // Puts the footer into its loading text before the request starts.
        regift.setLoadMoreViewTextLoading();
        String hKey = "";
        String user_id = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        try {
            // Encrypts the stored user id with the public key for the request key; the request
            // still goes out if this throws.
            hKey = Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            // Page number is sent as a string query value.
            map.put("page", pageCount + "");
            HttpClient.get(getActivity(), false, "http://app.sample.example/v13/gifts-lists/2", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the paging increment so the next scroll asks for the same page again;
                    // page 1 is never lowered.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A cancelled call is told apart by the exception's text and gets a different
                    // toast from other network errors.
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(getActivity(),"取消了");
                    }else{
                        Utils.ToastMessage(getActivity(),"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                    // The footer switches to its error text only when listComplete reports true
                    // for this list.
                    if (Utils.listComplete(getActivity(), regift)) {
                        regift.setLoadMoreViewTextError();
                    }
                }
                @Override
                public void onSuccess(String content) {
                    if (Utils.listComplete(getActivity(), regift)) {
                        // A page 1 result replaces the old contents: after a refresh with 20 items
                        // shown, all 20 are cleared before the new page is added.
                        if (pageCount == 1) {
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Utils.printLog("content:"+content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The code field is compared as a string, and only then is the whole
                            // body parsed again with Gson into SendRecord.
                            if (jsonObject.getString("code").equals("200")) {
                                SendRecord sendRecord = new Gson().fromJson(content, SendRecord.class);
                                // An empty data list hides the list and shows the empty-state
                                // views, on any page; a non-empty one updates totalCount, appends,
                                // and shows the list instead.
                                if (sendRecord.getData().size() != 0) {
                                    totalCount = sendRecord.get_meta().getPageCount();
                                    dataBeen.addAll(sendRecord.getData());
                                    regift.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                    regift.setVisibility(View.VISIBLE);
                                    kongbai.setVisibility(View.GONE);
                                    tvKongbai.setVisibility(View.GONE);
                                }else {
                                    regift.setVisibility(View.GONE);
                                    kongbai.setVisibility(View.VISIBLE);
                                    tvKongbai.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Same rollback as onFailure when the server returns a code other
                                // than 200, with the server's message shown.
                                if (pageCount > 1) {
                                    pageCount--;
                                }
                                Utils.ToastMessage(getActivity(),jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or sending the request are only printed.
            e.printStackTrace();
            if (!Utils.listComplete(getActivity(), regift)) {
            }
        }
    }
}
