/*
 * Shows invitation records fetched page by page from the server in a pull-to-refresh list and
 * opens RecordDetailActivity for a tapped row. initData builds the shared row list and adapter and
 * requests page 1. Pull-to-refresh sets pageCount back to 1, and scrolling to the last row moves
 * it forward, never past totalCount, before getInfo sends the page with a key encrypted from the
 * saved user id. Replies for page 1 replace the rows, later pages are appended, and totalCount
 * follows the server's page count. Network failures and non-200 codes move pageCount back one
 * page.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RecordDetailActivity;
import com.lordenia.zy.thirteen.adapter.RecordAdapter;
import com.lordenia.zy.thirteen.bean.RecordDateBean;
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

/**
 * 邀约记录
 */

public class RecordDateWFragment extends BaseFragment {

    /**
     * Found in onCreateView's inflated layout; stays null until then, which getInfo checks for.
     */
    private PullToRefreshListView pullScroll;
    /**
     * One-based page of the most recent request; it is incremented before a scroll request and
     * decremented when that request fails, so a failed page is fetched again later.
     */
    private int pageCount = 1;
    /**
     * Last page number the server reported; the initial 1 keeps scroll paging at page 1 until the
     * first reply says otherwise.
     */
    private int totalCount = 1;
    /**
     * Backing list handed to RecordAdapter; every change to it is followed by
     * adapter.notifyDataSetChanged.
     */
    private List<RecordDateBean.DataBean.ItemsBean> dataBeen;
    private RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        pullScroll = (PullToRefreshListView) v.findViewById(R.id.pullScroll);
        return v;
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
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts over from page 1; the reply handler decides whether rows are replaced.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: totalCount 2 and pageCount 1 gives 2, which is fetched; another bottom
                // reach gives 3, capped to 2 with no request.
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
                // The tapped position minus one indexes dataBeen, e.g. position 3 opens
                // dataBeen.get(2).
                int pos = position - 1;
                Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                intent.putExtra("img", dataBeen.get(pos).getAvatar());
                intent.putExtra("address", dataBeen.get(pos).getAddress());
                intent.putExtra("num", dataBeen.get(pos).getNumber());
                intent.putExtra("tag", dataBeen.get(pos).getMark());
                intent.putExtra("request", dataBeen.get(pos).getRequire());
                // Unlike the sign-up record screen, no weima extra is sent here.
                intent.putExtra("result", dataBeen.get(pos).getStatus() + "");
                // Coin and creation time are sent as strings, the same way as status.
                intent.putExtra("coin", dataBeen.get(pos).getCoin() + "");
                intent.putExtra("time", dataBeen.get(pos).getCreated_at() + "");
                getActivity().startActivity(intent);
            }
        });

        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_FLING) {
                    // 快速滑动时暂停图片加载
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();

                } else {
                    // Idle and touch scrolling both resume loading; only Picasso requests tagged
                    // with this activity are affected.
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
        // pullScroll must already be set by onCreateView; pageCount is still 1 here, so page 1 is
        // requested.
        dataBeen = new ArrayList<>();
        adapter = new RecordAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    private void getInfo() {
        // With no view yet, a toast is shown and no request is made.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();

        String id = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // An exception from encryption is swallowed and the request proceeds with the initial
            // hKey.
            hKey = Utils.encryptByPublicKey(id);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageCount + "");
            // Sends the current pageCount as the page parameter along with hKey.
            HttpClient.get(getActivity(), false, "https://app.datingapp.example/v12/dating-signup-boys", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Rolls back the page advanced in onLastItemVisible; at page 1 there is
                    // nothing to roll back.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // Only this exact exception string counts as a cancel; other failures show the
                    // retry toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    // The footer switches to its error text only when Utils.listComplete returns
                    // true.
                    if (Utils.listComplete(getActivity(), pullScroll))
                        pullScroll.setLoadMoreViewTextError();
                }

                @Override
                public void onSuccess(String content) {
                    // If Utils.listComplete returns false, nothing from the reply is applied.
                    if (!Utils.listComplete(getActivity(), pullScroll))
                        return;
                    // The list is cleared only when page 1's reply arrives, so the current rows
                    // stay if the request fails.
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            RecordDateBean bean = new Gson().fromJson(content, RecordDateBean.class);
                            // Stores the server's page count so onLastItemVisible knows where to
                            // stop.
                            totalCount = bean.getData().get_meta().getPageCount();
                            dataBeen.addAll(bean.getData().getItems());
                            // Footer text is updated from the whole row list, not just the new
                            // page.
                            pullScroll.updateLoadMoreViewText(dataBeen);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Error codes roll the page back, the same as onFailure, then show the
                            // server's message.
                            if (pageCount > 1)
                                pageCount--;
                            Utils.ToastMessage(getActivity(), object.getString("message"));
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed; the page number keeps its advanced
                        // value.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Covers exceptions raised while building the query map or invoking HttpClient.get.
            e.printStackTrace();
            if (!Utils.listComplete(getActivity(), pullScroll))
                return;
        }
    }
}
