/*
 * Loads a server-paged list of records into a pull-to-refresh list and opens RecordDetailActivity
 * with the tapped record's fields. initData creates the row list and adapter and fetches page 1.
 * Pulling down resets pageCount to 1, and reaching the last row advances it up to totalCount
 * before getInfo sends the page number with a key derived from the stored user id. A successful
 * reply clears the rows when it is for page 1, appends the new items and stores the server's page
 * count, while failures and error codes step pageCount back.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
 * 约会申请记录
 */

public class RecordDateFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; getInfo refuses to run while it is still null.
     */
    private PullToRefreshListView pullScroll;
    /**
     * Page number of the latest request, starting at 1; it is raised before a request is sent and
     * lowered again on failure, so the same page is asked for on the next scroll.
     */
    private int pageCount = 1;
    /**
     * Page count from the last successful reply; because it starts at 1, a scroll to the bottom
     * before any reply turns pageCount 2 back into 1 without a request.
     */
    private int totalCount = 1;
    /**
     * Rows given to the adapter in initData; replies append to this list, and
     * adapter.notifyDataSetChanged follows each change.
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
                // Only the page number is reset here; the old rows stay until page 1's reply
                // arrives.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3, pageCount 2 becomes 3 and page 3 is fetched; at
                // pageCount 3 it becomes 4, is set back to 3 and nothing is sent.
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
                // List positions are one ahead of indexes into dataBeen, so a tap at position 1
                // reads dataBeen.get(0).
                int pos = position - 1;
                Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                intent.putExtra("img", dataBeen.get(pos).getAvatar());
                intent.putExtra("address", dataBeen.get(pos).getAddress());
                intent.putExtra("num", dataBeen.get(pos).getNumber());
                intent.putExtra("tag", dataBeen.get(pos).getMark());
                intent.putExtra("request", dataBeen.get(pos).getRequire());
                // Status, coin and creation time are turned into strings by concatenation before
                // going into the intent.
                intent.putExtra("result", dataBeen.get(pos).getStatus() + "");
                intent.putExtra("coin", dataBeen.get(pos).getCoin() + "");
                intent.putExtra("weima", dataBeen.get(pos).getWeima());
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
                    // Any state other than a fling, idle or touch scrolling, resumes both loaders;
                    // Picasso resumes only requests tagged with this activity.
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
        // Needs pullScroll from onCreateView; the first getInfo asks for page 1 because pageCount
        // starts at 1.
        dataBeen = new ArrayList<>();
        adapter = new RecordAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    private void getInfo() {
        // Without the list view there is nowhere to show a result, so only a toast appears and no
        // request is sent.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();

        String id = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If encryption throws, the request still goes out with hKey at its initial value.
            hKey = Utils.encryptByPublicKey(id);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageCount + "");
            // The page number travels as the page parameter; the reply arrives in onSuccess or
            // onFailure below.
            HttpClient.get(getActivity(), false, "https://app.datingapp.example/v12/dating-signups", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the increment from onLastItemVisible so the next scroll retries the
                    // same page; page 1 is never lowered.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // Cancellation is recognised only by this exact exception text; every other
                    // IOException gets the unstable-network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    if (Utils.listComplete(getActivity(), pullScroll))
                        pullScroll.setLoadMoreViewTextError();
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "约会记录" + content);
                    // When Utils.listComplete returns false the reply is dropped, leaving rows,
                    // pageCount and totalCount untouched.
                    if (!Utils.listComplete(getActivity(), pullScroll))
                        return;
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Log.e("33", "content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            RecordDateBean bean = new Gson().fromJson(content, RecordDateBean.class);
                            // The server's page count replaces totalCount and bounds later
                            // scroll-triggered requests.
                            totalCount = bean.getData().get_meta().getPageCount();
                            dataBeen.addAll(bean.getData().getItems());
                            pullScroll.updateLoadMoreViewText(dataBeen);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code undoes the page increment like a network failure and
                            // shows the server's message.
                            if (pageCount > 1)
                                pageCount--;
                            Utils.ToastMessage(getActivity(), object.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks code is only printed; on page 1 the
                        // rows have already been cleared.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the parameters or calling HttpClient.get.
            e.printStackTrace();
            if (!Utils.listComplete(getActivity(), pullScroll))
                return;
        }
    }
}
