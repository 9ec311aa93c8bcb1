/*
 * Shows a paged, pull-to-refresh list of records fetched from a remote endpoint for the stored
 * user. initView wires pull-down refresh, scroll-to-end paging and the pausing of image loads;
 * initData builds the shared list and adapter and requests the first page. Every request goes
 * through getInfo, which sends the shared pageCount. Its callbacks either reset and append to the
 * same list or move pageCount back when a page fails. A successful result from a started activity
 * reloads from page one.
 */
package com.lordenia.zy.thirteen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.RecordSaveAdapter;
import com.lordenia.zy.thirteen.bean.SaveMe2Bean;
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

public class RecordSaveFragment extends BaseFragment {
    private PullToRefreshListView pullScroll;
    private List<SaveMe2Bean.DataBean.ItemsBean> dataBeen;
    private RecordSaveAdapter adapter;
    /**
     * Page to request next. It starts at 1, and both refresh and onActivityResult reset it to 1.
     */
    private int pageCount = 1;
    /**
     * Page count reported by the last successful reply. It stays 1 until then, so scrolling to the
     * end before the first page loads sends nothing: pageCount goes to 2, is clamped back to 1,
     * and no request is made.
     */
    private int totalCount = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_list, container, false);
        pullScroll = (PullToRefreshListView) vi.findViewById(R.id.pullScroll);
        return vi;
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
        // Enables the footer view whose text getInfo sets to loading or error, or updates from the
        // list.
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 1, so onSuccess clears the old items before adding the
                // new ones.
                pageCount = 1;
                getInfo();
            }
        });
        // 处理加载更多
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is advanced first and then clamped. With totalCount 3 and pageCount 3,
                // it becomes 4, is put back to 3, and no request is sent. From 2 it becomes 3, and
                // page 3 is fetched.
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
                // Image loading is paused only while the list flings and is resumed on any other
                // scroll state. This covers both Picasso requests tagged with the activity and
                // Glide requests.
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
        // getInfo's callbacks clear and fill this same list and notify this adapter, so both must
        // exist before any reply arrives.
        dataBeen = new ArrayList<SaveMe2Bean.DataBean.ItemsBean>();
        adapter = new RecordSaveAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    /**
     * 获取报名记录
     */
    private void getInfo() {
        // Without the list view there is nowhere to show results, so no request is sent.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        // The stored user id is encrypted with the public key and passed to HttpClient.get. If
        // encryption throws, encryptData keeps its initial value.
        String user_id = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String encryptData = "";
        try {
            encryptData = Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + pageCount);
            String url = "https://app.service.example/v13/save-me-signups";
            HttpClient.get(getActivity(), false, url, params, encryptData, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // This undoes the scroll-to-end increment so the next scroll asks for the same
                    // page again. For example, a failed page 2 puts pageCount back to 1, and the
                    // next scroll requests 2 again. Page 1 is never lowered.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // The exception's full text is compared, so only an IOException whose message
                    // is exactly Canceled gets the cancel toast. Every other failure gets the
                    // network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
//                    对象不为空时，才去显示错误的提示信息
                    if (Utils.listComplete(getActivity(), pullScroll)) {
                        pullScroll.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    if (Utils.listComplete(getActivity(), pullScroll)) {
                        // On page 1 the old items are dropped before the body is parsed. A page-1
                        // reply with a non-200 code or bad JSON therefore leaves the list empty.
                        if (pageCount == 1) {
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }
                        try {
                            JSONObject temp = new JSONObject(content);
                            // A body without a code key changes nothing further: pageCount,
                            // totalCount and the footer stay as they were.
                            if (temp.has("code")) {
                                // 当code为200时，说明请求成功
                                if (temp.getString("code").equals("200")) {
                                    SaveMe2Bean bean = new Gson().fromJson(content, SaveMe2Bean.class);
                                    // totalCount is refreshed from each successful page's
                                    // metadata, and it bounds later scroll-to-end requests.
                                    totalCount = bean.getData().get_meta().getPageCount();
                                    dataBeen.addAll(bean.getData().getItems());
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-200 code rolls pageCount back the same way a network
                                    // failure does.
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }
                                }
                                pullScroll.updateLoadMoreViewText(dataBeen);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.listComplete(getActivity(), pullScroll);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK triggers a reload, which restarts from page 1 so the list is
            // replaced. Other result codes are ignored.
            pageCount = 1;
            getInfo();
        }
    }
}
