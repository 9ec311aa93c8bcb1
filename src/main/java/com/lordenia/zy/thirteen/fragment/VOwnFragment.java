/*
 * Shows a paged, pull-to-refresh list of dating entries loaded from a remote service and filtered
 * by a time value and an area that come back through onActivityResult. initData creates the shared
 * list and adapter and loads the first page. The refresh listener restarts at page 1, and the
 * last-item listener moves pageCount forward. Every path ends in getInfo, which sends the current
 * time, page and area. Its success callback clears dataBeen when pageCount is 1 and otherwise
 * appends, so pageCount, totalCount and dataBeen are state shared by all the callbacks. initData
 * needs pullScroll, which onCreateView sets.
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
import com.lordenia.zy.thirteen.activity.RemindActivity;
import com.lordenia.zy.thirteen.activity.VDateDetailActivity;
import com.lordenia.zy.thirteen.adapter.VOwnAdapter;
import com.lordenia.zy.thirteen.bean.OwnBean;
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

public class VOwnFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView pullScroll;
    /**
     * The 1-based page that the next request asks for. The callbacks lower it by one after a
     * failed or rejected request past page 1, so the next scroll to the end retries the same page.
     */
    private int pageCount = 1;
    /**
     * The page count from the server's _meta on the last successful response. The last-item
     * listener uses it as the upper bound for pageCount.
     */
    private int totalCount = 1;
    private List<OwnBean.DataBean> dataBeen;
    private VOwnAdapter adapter;
    /**
     * Handed to the adapter for its rows; each click opens RemindActivity with flag 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

    //筛选
    private String time = "0";
    /**
     * Together with time, which starts at "0", this forms the filter sent by getInfo. An empty
     * area means no area parameter is sent at all.
     */
    private String area = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result (-1) for request code 1 applies a new filter. Resetting pageCount to 1
        // makes onSuccess replace the list instead of appending to it.
        if (resultCode == -1 && requestCode == 1) {
            pageCount = 1;
            time = data.getStringExtra("time");
            area = data.getStringExtra("address");
            // A blank address or the "不限" choice is stored as "", so getInfo leaves the area
            // parameter out.
            if (StringUtils.isEmpty(area) || area.equals("不限")) {
                area = "";
            }
            getInfo(area);
        }
    }

    @Override
    public void initView() {
        pullScroll.setDividerHeight(0);
        // Adds the load-more footer, whose text getInfo sets to loading, error or updated.
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the next successful response clear dataBeen before
                // adding the new rows.
                pageCount = 1;
                getInfo(area);
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is
                // clamped back to 3 and sends no request. From pageCount 1 it becomes 2 and page 2
                // is loaded.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo(area);
                }
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only users whose stored "groupid" is "4" or "5" can open the detail screen;
                // everyone else gets a toast instead.
                if (PreferencesUtils.getString(getActivity().getApplicationContext(), "groupid").equals("4") || PreferencesUtils.getString(getActivity().getApplicationContext(), "groupid").equals("5")) {
                    Intent intent = new Intent(getActivity(), VDateDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("flag", 1);
                    // The list position is one ahead of the data index, so position 1 maps to
                    // dataBeen.get(0).
                    mBundle.putSerializable("data", (Serializable) dataBeen.get(position - 1));
                    intent.putExtras(mBundle);
                    getActivity().startActivity(intent);
                } else {
                    Utils.ToastMessage(getActivity(), "至尊会员以上才可以查看详情哦");
                }
            }
        });
        //快速滑动时暂停图片加载
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is flinging, Picasso requests tagged with this activity and all
                // Glide requests are paused. Any other scroll state resumes both.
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
        dataBeen = new ArrayList<>();
        adapter = new VOwnAdapter(getActivity(), dataBeen, listener);
        pullScroll.setAdapter(adapter);
        // The first load uses page 1, time "0" and an empty area.
        getInfo(area);
    }

    /**
     * Sends one GET request for pageCount with the current filter. Its callbacks update dataBeen,
     * totalCount and the footer. The area argument shadows the field but carries the same value at
     * every call site.
     */
    private void getInfo(String area) {
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        // The footer is set to loading before the request goes out; the failure callback may
        // switch it to error, and the success callback updates it.
        pullScroll.setLoadMoreViewTextLoading();
        try {
            String url = "http://app.service.example/v9/app-special-datings";
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", time);
            map.put("page", pageCount + "");
            if (!area.equals("")) {
                map.put("area", area);
            }
            Utils.printLog("myContent:" + map);
            HttpClient.get(getActivity(), false, url, map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Rolls back the increment from the last-item listener so the failed page is
                    // asked for again. Page 1 is never lowered below 1.
                    if (pageCount > 1) pageCount--;
                    // A canceled request is told apart from other errors only by comparing the
                    // exception's text, and each case gets its own toast.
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
                public void onSuccess(String myContent) {
                    // If Utils.listComplete returns false, the response is dropped and neither the
                    // list nor totalCount changes.
                    if (!Utils.listComplete(getActivity(), pullScroll)) {
                        return;
                    }
                    // For a refresh or a new filter, old rows are removed before the new page is
                    // parsed.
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
                            OwnBean bean = gson.fromJson(myContent, OwnBean.class);
                            // Updating totalCount here lets the last-item listener stop once the
                            // last reported page is reached.
                            totalCount = bean.get_meta().getPageCount();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                dataBeen.add(bean.getData().get(i));
                            }
                            pullScroll.updateLoadMoreViewText(dataBeen);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A code other than "200" is treated like a failure: the page is
                            // rolled back and the server's message is shown.
                            if (pageCount > 1) pageCount--;
                            Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
