/*
 * Shows a paged pull-to-refresh list fetched from a server, narrowed by a time and an area filter.
 * pageCount and totalCount drive the paging. A pull refresh or a new filter resets to page 1, and
 * reaching the last row asks for the next page only while it stays within totalCount. getInfo
 * sends the current page with the filter values. On success, page 1 replaces dataBeen, later pages
 * append, and totalCount comes from the response's page metadata. A failure or a non-200 code
 * steps pageCount back by one when it is above 1. initData must run after onCreateView because it
 * attaches the adapter to the list found there.
 */
package com.lordenia.zy.thirteen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RemindActivity;
import com.lordenia.zy.thirteen.activity.VDateDetailActivity;
import com.lordenia.zy.thirteen.adapter.VDateAdapter;
import com.lordenia.zy.thirteen.bean.VDateBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VDateFragment extends BaseFragment {
    private PullToRefreshListView pullScroll;
    private View view;
    /**
     * 1-based page sent with each request; it is advanced before the request and rolled back if
     * that request fails.
     */
    private int pageCount = 1;
    /**
     * Page count from the last successful response; starting at 1 means no second page is asked
     * for before the first response arrives.
     */
    private int totalCount = 1;
    private VDateAdapter adapter;
    /**
     * Rows from all loaded pages in server order; item clicks index into this list.
     */
    private List<VDateBean.DataBean.ItemsBean> dataBeen;
    /**
     * Handed to the adapter; a click opens RemindActivity with flag 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().startActivity(new Intent(getActivity(), RemindActivity.class).putExtra("flag", 1));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        pullScroll = (PullToRefreshListView) view.findViewById(R.id.pullScroll);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is taken as a filter choice; the new filters
        // start again from page 1, so the next successful response replaces the old rows.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //筛选
            pageCount = 1;
            time = data.getStringExtra("time");
            area = data.getStringExtra("addressId");
            // An empty area or the "不限" choice is sent as an empty area value.
            if (StringUtils.isEmpty(area) || area.equals("不限")) {
                area = "";
            }
            getInfo();
        }
    }

    @Override
    public void initView() {
        pullScroll.setDividerHeight(0);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting from page 1 makes the success handler replace the list instead of
                // appending.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is
                // clamped back to 3 and nothing is sent; with pageCount 2 it becomes 3 and page 3
                // is fetched.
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
                Intent mIntent = new Intent(getActivity(), VDateDetailActivity.class);
                Bundle mBundle = new Bundle();
                // Row position is shifted down by one to index dataBeen, so row 1 opens item 0;
                // the cast throws at click time unless the item class is Serializable.
                mBundle.putSerializable("data", (Serializable) dataBeen.get(position - 1));
                mBundle.putInt("flag", 0);
                mIntent.putExtras(mBundle);
                getActivity().startActivity(mIntent);
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests pause during a fling and resume on idle or touch scrolling.
                if (scrollState == SCROLL_STATE_FLING) {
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
        dataBeen = new ArrayList<>();
        adapter = new VDateAdapter(getActivity(), dataBeen, listener);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    private void showDialog() {
        //显示
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        msgDia.setText("如何约女生\n约会女生由十三平台官方发布，成功报名约会之后，女生的微信二维码将通过客服发送，直接添加女生微信即可\n\n\n-女生拒绝加好友，心动币全部返还\n-没有报名成功，心动币不会扣除");
        // Both clickable views only cancel the dialog; no choice is passed back.
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Filter values sent with every request; "0" and the empty area stay in use until
     * onActivityResult replaces them.
     */
    private String time = "0";
    private String area = "";

    private void getInfo() {
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
        } else {
            pullScroll.setLoadMoreViewTextLoading();
            try {
                // The map is rebuilt on each call, so it carries the current filter, the current
                // page and the "groupid" preference as read at that moment.
                Map<String, String> map = new HashMap<>();
                map.put("time", time);
                map.put("vip", PreferencesUtils.getString(getActivity().getApplicationContext(), "groupid"));
                map.put("page", pageCount + "");
                map.put("area", area);
                Utils.printLog("myContent:" + map);
                HttpClient.get(getActivity(), false, "http://app.service.example/v12/datings", map, "", new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // The failed page is rolled back so the next last-row event asks for the
                        // same page again; pageCount never drops below 1 here.
                        if (pageCount > 1) {
                            pageCount--;
                        }
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(getActivity(), "取消了");
                        } else {
                            Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                        }
                        Utils.printLog("zyrequest:" + request + ",e:" + e);
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            pullScroll.setLoadMoreViewTextError();
                        }
                    }

                    @Override
                    public void onSuccess(String object) {
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            // For page 1 the rows are cleared and the adapter is notified at once,
                            // so old rows vanish even if this response then fails to parse.
                            if (pageCount == 1) {
                                dataBeen.clear();
                                adapter.notifyDataSetChanged();
                            }
                            Utils.printLog("myContent:" + object);
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                if (jsonObject.getString("code").equals("200")) {
                                    VDateBean vDateBean = new Gson().fromJson(object, VDateBean.class);
                                    // totalCount is refreshed on every successful response, so the
                                    // paging limit follows the server's current page count.
                                    totalCount = vDateBean.getData().get_meta().getPageCount();
                                    for (int i = 0; i < vDateBean.getData().getItems().size(); i++) {
                                        dataBeen.add(vDateBean.getData().getItems().get(i));
                                    }
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-200 code is rolled back the same way as a network
                                    // failure.
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }
                                    Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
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
}
