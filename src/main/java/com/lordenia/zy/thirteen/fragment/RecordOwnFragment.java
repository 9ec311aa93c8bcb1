/*
 * Shows the current user's sign-up records for special dates as a paged pull-to-refresh list, and
 * opens a detail screen when a record is tapped. initView wires the refresh, load-more, item-click
 * and scroll listeners, and initData creates the backing list and adapter, then fetches page 1.
 * All fetching goes through getInfo, which reads the shared pageCount and, on success, appends to
 * dataBeen, the same list the adapter holds. initData must therefore run before any listener
 * fires. pageCount and totalCount are shared between the listeners and the response callbacks,
 * which lower pageCount again when a page fails.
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
import com.lordenia.zy.thirteen.adapter.RecordOwnAdapter;
import com.lordenia.zy.thirteen.bean.RecordOwnBean;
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
 * 当前用户的特别约会报名记录
 */
public class RecordOwnFragment extends BaseFragment {
    /**
     * Set in onCreateView; getInfo shows a message and returns if it is still null.
     */
    private PullToRefreshListView pullScroll;
    /**
     * 1-based number of the page last asked for. Refresh resets it to 1, load-more raises it, and
     * failed loads lower it again.
     */
    private int pageCount = 1;
    /**
     * Page count from the server's _meta in the last good response. It starts at 1, so load-more
     * sends nothing until a response has arrived.
     */
    private int totalCount = 1;
    /**
     * The adapter is built over this same list, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private List<RecordOwnBean.DataBean> dataBeen;
    private RecordOwnAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list,container,false);
        pullScroll = (PullToRefreshListView)view.findViewById(R.id.pullScroll);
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
        pullScroll.withLoadMoreView();
        //下拉刷新的监听
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts from page 1, and the success handler then clears dataBeen so
                // the list is replaced rather than appended to.
                pageCount = 1;
                getInfo();
            }
        });
        //上拉加载的监听
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Raise first, then clamp. With totalCount 3 and pageCount 3, the increment gives
                // 4, which is set back to 3 and no request is sent; at pageCount 2 it gives 3, and
                // page 3 is fetched.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                }else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the data index, so position 1 reads
                // dataBeen.get(0).
                int temPosition = position -1;
                Intent regShowInfoActivity = new Intent(getActivity(), RecordDetailActivity.class);
                regShowInfoActivity.putExtra("img",dataBeen.get(temPosition).getInfo().getAvatar());
                regShowInfoActivity.putExtra("address",dataBeen.get(temPosition).getInfo().getAddress());
                regShowInfoActivity.putExtra("num",dataBeen.get(temPosition).getInfo().getZid() + "");
                // Joins p_info with commas: ["a","b"] builds "a,b," and the trailing comma is cut
                // to give "a,b". An empty list leaves "", and the length check skips substring.
                String tagStr = "";
                for (int i = 0; i < dataBeen.get(temPosition).getInfo().getP_info().size(); i++) {
                    tagStr=tagStr+dataBeen.get(temPosition).getInfo().getP_info().get(i)+",";
                }
                regShowInfoActivity.putExtra("tag",tagStr.length() > 0 ? tagStr.substring(0,tagStr.length()-1) : tagStr);
                // Same comma join for h_info, sent as the request extra.
                String requestStr = "";
                for (int i = 0; i < dataBeen.get(temPosition).getInfo().getH_info().size(); i++) {
                    requestStr=requestStr+dataBeen.get(temPosition).getInfo().getH_info().get(i)+",";
                }
                regShowInfoActivity.putExtra("request",requestStr.length() > 0 ? requestStr.substring(0,requestStr.length()-1) : requestStr);
                // Numbers are turned into strings by concatenation, so the detail screen receives
                // every extra as a String.
                regShowInfoActivity.putExtra("result",dataBeen.get(temPosition).getStatus()+"");
                regShowInfoActivity.putExtra("coin",dataBeen.get(temPosition).getInfo().getCoin()+"");
                regShowInfoActivity.putExtra("time",dataBeen.get(temPosition).getCreated_at()+"");
                getActivity().startActivity(regShowInfoActivity);
            }
        });
        //快速滑动时暂停图片加载
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list flings, Picasso requests tagged with the activity and all Glide
                // requests are paused; any other scroll state, idle or touch, resumes them.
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
        // The list and adapter must exist before getInfo runs, because its success handler writes
        // into both.
        dataBeen = new ArrayList<>();
        adapter = new RecordOwnAdapter(getActivity(),dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }
    //获取第pageCount页的数据
    private void getInfo() {
        // Guards a call made before onCreateView has set the list view.
        if(pullScroll == null){
            Utils.ToastMessage(getActivity(),"获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        // The user id stored in preferences and the current page number are sent as request
        // parameters.
        String user_id = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        Map<String,String> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("page",pageCount+"");
        try {
            HttpClient.get(getActivity(), false, "http://app.sample.example/v9/app-special-dating-sign-ups", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Utils.ToastMessage(getActivity(),"取消了");
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                    // Undoes the load-more increment so the same page is asked for next time; page
                    // 1 is never lowered.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // The list widget is only touched when Utils.listComplete returns true for
                    // this activity and list.
                    if(Utils.listComplete(getActivity(),pullScroll)){
                        pullScroll.setLoadMoreViewTextError();
                    }
                }
                @Override
                public void onSuccess(String content) {
                    if(Utils.listComplete(getActivity(),pullScroll)){
                        // Page 1 means a first load or a refresh, so old rows are dropped before
                        // the new page is added.
                        if(pageCount == 1){
                            dataBeen.clear();
                        }
                        Utils.printLog("content:"+content);
                        try {
                            JSONObject jsonObject1 = new JSONObject(content);
                            // Only a code of "200" adds rows. Any other code lowers the page and
                            // shows the server's message, and a reply with no code changes
                            // nothing.
                            if(jsonObject1.has("code")){
                                if(jsonObject1.getString("code").equals("200")){
                                    RecordOwnBean baseBean = new Gson().fromJson(content, RecordOwnBean.class);
                                    // totalCount is replaced on every success, so the load-more
                                    // clamp follows the latest server count.
                                    totalCount = baseBean.get_meta().getPageCount();
                                    dataBeen.addAll(baseBean.getData());
                                    // updateLoadMoreViewText receives the whole list after the new
                                    // rows have been added.
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }
                                    adapter.notifyDataSetChanged();
                                    Utils.ToastMessage(getActivity(),jsonObject1.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.listComplete(getActivity(),pullScroll)) {
            }
        }
    }
}
