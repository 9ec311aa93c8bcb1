/*
 * Shows a paged grid of dating entries from a remote service inside a pull-to-refresh scroll view,
 * filtered by a time value and an area id that come back through onActivityResult. The fragment
 * itself is the two-way refresh listener. Pulling down reloads page 1 and turns both pull
 * directions back on. Pulling up moves pageCount forward until it would pass totalCount; at that
 * point the view allows only pull-from-start and tv_remind shows an end message. getInfo sends the
 * request, and its callbacks end the refresh animation, clear or extend dataBeen, and roll
 * pageCount back when a request fails. initData builds the shared list and adapter and depends on
 * the views that onCreateView finds.
 */
package com.lordenia.zy.thirteen.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.RemindActivity;
import com.lordenia.zy.thirteen.activity.VWDateDetailActivity;
import com.lordenia.zy.thirteen.adapter.WVDateAdapter;
import com.lordenia.zy.thirteen.bean.WDateBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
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

public class WDateFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private View view;
    private PullToRefreshScrollView pullScroll;
    private MyGridView myGridView;
    /**
     * The 1-based page to request next. It is lowered again after a failed or rejected request
     * past page 1.
     */
    private int pageCount = 1;
    /**
     * The page count from the last successful response; it caps pageCount in onPullUpToRefresh.
     */
    private int totalCount = 1;
    private WVDateAdapter adapter;
    private List<WDateBean.DataBean.ItemsBean> dataBeen;
    private TextView tv_remind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_grid, container, false);
        pullScroll = (PullToRefreshScrollView) view.findViewById(R.id.pullScroll);
        tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        myGridView = (MyGridView) view.findViewById(R.id.grid_w);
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

    //筛选
    private String time = "0";
    /**
     * The area id sent with each request. Unlike the time value, it is sent even when it is empty.
     */
    private String area = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result (-1) for request code 1 updates the filter. Here the area is read from
        // the "addressId" extra, and a blank value or "不限" becomes "".
        if (resultCode == -1 && requestCode == 1) {
            pageCount = 1;
            time = data.getStringExtra("time");
            area = data.getStringExtra("addressId");
            if (StringUtils.isEmpty(area) || area.equals("不限")) {
                area = "";
            }
            getInfo();
        }
    }

    //刷新完成
    private void RefreshCompleted() {
        // Ends the pull animation and stamps the header with the current time. Both request
        // callbacks call this, so the spinner stops whether the request succeeds or fails.
        pullScroll.onRefreshComplete();
        pullScroll.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新:" + Utils.getCurrentTimeStr(getActivity()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset to page 1 and restore BOTH mode, because reaching the last page earlier may have
        // limited the view to pull-from-start.
        pageCount = 1;
        tv_remind.setText("上拉获取更多男生...");
        pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
        getInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: with totalCount 2 and pageCount 2, the increment gives 3, which is clamped back
        // to 2; the refresh is ended without a request and pulling up is switched off. From
        // pageCount 1 it becomes 2 and page 2 is requested.
        pageCount++;
        if (pageCount > totalCount) {
            pageCount = totalCount;
            RefreshCompleted();
            pullScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tv_remind.setText("没有更多男生了");
        } else {
            getInfo();
        }
    }

    /**
     * Passed to the adapter for its rows; a click opens RemindActivity with flag 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().startActivity(new Intent(getActivity(), RemindActivity.class).putExtra("flag", 1));
        }
    };

    @Override
    public void initView() {
        tv_remind.setText("上拉获取更多男生...");
        pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
        pullScroll.setOnRefreshListener(this);
        // The grid has no header rows, so the position is used directly as the index into
        // dataBeen.
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VWDateDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", (Serializable) dataBeen.get(position));
                intent.putExtras(mBundle);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        dataBeen = new ArrayList<>();
        adapter = new WVDateAdapter(getActivity(), dataBeen, listener);
        myGridView.setAdapter(adapter);
        // The first load uses page 1, time "0" and an empty area.
        getInfo();
    }

    /**
     * Builds a cancelable dialog from dialog_location and puts the explanatory text into the
     * no_location view. Both of the other views only close the dialog.
     */
    private void showDialog() {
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
     * Sends one GET request for pageCount with time and area. The success callback replaces
     * dataBeen on page 1 and appends on later pages.
     */
    private void getInfo() {
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        try {
            String url = "http://app.service.example/v12/dating-boy";
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", time);
            map.put("page", pageCount + "");
            map.put("area", area);
            Utils.printLog("myContent:" + map);
            HttpClient.get(getActivity(), false, url, map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Rolls back the pull-up increment so the same page is retried later; page 1
                    // stays at 1.
                    if (pageCount > 1) pageCount--;
                    // A canceled request is recognised only by the exception's text and gets a
                    // different toast from other network errors.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    RefreshCompleted();
                }

                @Override
                public void onSuccess(String myContent) {
                    // The refresh is ended before parsing, so the spinner stops even if the body
                    // is rejected or cannot be parsed.
                    RefreshCompleted();
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Utils.printLog("myContent:" + myContent);
                    try {
                        JSONObject jsonObject = new JSONObject(myContent);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            WDateBean bean = gson.fromJson(myContent, WDateBean.class);
                            // totalCount comes from data._meta here, so it is nested one level
                            // deeper than the items list it sits beside.
                            totalCount = bean.getData().get_meta().getPageCount();
                            for (int i = 0; i < bean.getData().getItems().size(); i++) {
                                dataBeen.add(bean.getData().getItems().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A code other than "200" rolls the page back and shows the server's
                            // message.
                            if (pageCount > 1) pageCount--;
                            Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
                        }

                        // Once a response has been parsed, the reminder becomes visible. It
                        // switches to the end message only when dataBeen is still empty, for
                        // example when page 1 returns no items.
                        tv_remind.setVisibility(View.VISIBLE);
                        if (dataBeen.size() == 0) {
                            tv_remind.setText("没有更多男生了");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
