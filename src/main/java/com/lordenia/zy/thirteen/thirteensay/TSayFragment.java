/*
 * Shows a paged, pull-to-refresh list of articles for one tid read from the fragment arguments,
 * fetched over HTTP with the stored user id. pageCount is the shared paging state. Refresh, and a
 * RESULT_OK return from the detail screen, reset it to 1. Reaching the last visible item advances
 * it up to totalCount, and a failed or rejected request steps it back. getInfo sends the request;
 * on a "200" code the response is parsed with Gson into PageBean, page 1 clears the list first,
 * and new items are appended to dataBeen for the adapter. Tapping an item opens WebViewActivity
 * with its description, label name and url, using request code 2.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.app.Activity;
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
import com.lordenia.zy.thirteen.activity.WebViewActivity;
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

public class TSayFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView pullScroll;

    /**
     * Passed to the adapter in initData; getInfo clears and appends to this same list, rather than
     * assigning a new one, before calling notifyDataSetChanged.
     */
    private List<PageBean.DataBean> dataBeen;
    private SPageAdapter adapter;
    private PageBean bean;

    /**
     * pageCount is the 1-based page last requested. totalCount starts at 1 and is taken from the
     * response's _meta page count only when a page returns items, so paging past page 1 waits for
     * such a response.
     */
    private int pageCount = 1, totalCount = 1;
    /**
     * Sent as the tid query parameter; stays 0 when the fragment has no arguments, and
     * Bundle.getInt also gives 0 for a missing key.
     */
    private int tid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        pullScroll = (PullToRefreshListView) view.findViewById(R.id.pullScroll);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tid = bundle.getInt("tid");
        }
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
        // Relies on pullScroll having been set in onCreateView.
        pullScroll.setDividerHeight(0);
        pullScroll.withLoadMoreView();// 初始化加载到底部的提示栏
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() { // 设置刷新时的操作
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page; onSuccess clears the old rows when
                // pageCount is 1.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is
                // clamped back to 3 and no request is sent; from pageCount 2 it becomes 3 and page
                // 3 is fetched.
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
                // position is offset by one for the list header
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("tag", "notice").putExtra("fromSay", 1).putExtra("miaoshu", dataBeen.get(position - 1).getMiaoshu())
                                .putExtra("title", dataBeen.get(position - 1).getLabelname())
                                .putExtra("web", dataBeen.get(position - 1).getUrl())
                        , 2);
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Image loading in both libraries is paused while the list flings and resumed in
                // every other scroll state; Picasso pauses and resumes by the tag equal to the
                // host activity.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();
                } else {
                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    @Override
    public void initData() {
        // The list and adapter are created before the first request because onSuccess writes into
        // dataBeen and notifies adapter.
        dataBeen = new ArrayList<>();
        adapter = new SPageAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    private void getInfo() {
        // Without the list view nothing is requested and only a toast is shown.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
        } else {
            pullScroll.setLoadMoreViewTextLoading();
            try {
                Map<String, String> map = new HashMap<>();
                // The stored user id, the category id and the page number are all sent as string
                // query parameters.
                map.put("uid", PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id"));
                map.put("tid", tid + "");
                map.put("page", pageCount + "");
                Utils.printLog("myContent:" + map);
                HttpClient.get(getActivity(), false, "http://app.service.example/v11/articles", map, "", new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Rolls back the page increment from the scroll listener so the next
                        // attempt asks for the same page; page 1 is never decremented.
                        if (pageCount > 1) {
                            pageCount--;
                        }
                        // Cancellation is recognised only by this exact exception text; any other
                        // IOException gets the network-error toast.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(getActivity(), "取消了");
                        } else {
                            Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                        }
                        Utils.printLog("zyrequest:" + request + ",e:" + e);
                        // The load-more error text is set only when Utils.listComplete returns
                        // true for this activity and list.
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            pullScroll.setLoadMoreViewTextError();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        // Parsing and list updates happen only when Utils.listComplete returns
                        // true.
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            Utils.printLog("myContent:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // code is compared as text, so a numeric 200 in the JSON also
                                // matches after toString.
                                String code = object.get("code").toString();
                                if ("200".equals(code)) {
                                    bean = new Gson().fromJson(content, PageBean.class);
                                    // A first-page result replaces the list: after a refresh with
                                    // pageCount 1, the old rows are cleared and the adapter
                                    // notified before the new page's items are appended.
                                    if (pageCount == 1) {
                                        dataBeen.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // An empty data array hides the list only when no items are
                                    // loaded, and totalCount is left unchanged.
                                    if (bean.getData().size() == 0) {
                                        if (dataBeen.isEmpty()) {
                                            pullScroll.setVisibility(View.GONE);
                                        }
                                    } else {
                                        totalCount = bean.get_meta().getPageCount();
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            dataBeen.add(bean.getData().get(i));
                                        }
                                        // The list is shown again here in case an earlier empty
                                        // first page hid it.
                                        pullScroll.updateLoadMoreViewText(dataBeen);
                                        adapter.notifyDataSetChanged();
                                        pullScroll.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-200 code undoes the page increment as in onFailure and
                                    // shows the response's message field.
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }
                                    Utils.ToastMessage(getActivity(), object.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (!Utils.listComplete(getActivity(), pullScroll)) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 2, the item-click launch, reloads from page 1;
        // other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    pageCount = 1;
                    getInfo();
                    break;
            }
        }
    }
}
