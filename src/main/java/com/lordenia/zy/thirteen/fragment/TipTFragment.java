/*
 * Shows a pull-to-refresh list filled by one GET request with no paging, so each load replaces the
 * whole list. onCreateView finds the list view. initData then attaches the adapter over dataBeen
 * and starts the first load, so it needs onCreateView to have run first. getInfo's success handler
 * keeps the parsed response in findTagTBean and copies each item's image string into dataBeen, so
 * adapter row i and item i of findTagTBean.getData() stay aligned. Item clicks read the tag name
 * back from findTagTBean through that shared index.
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
import com.lordenia.zy.thirteen.activity.TagThreadActivity;
import com.lordenia.zy.thirteen.adapter.TipTAdapter;
import com.lordenia.zy.thirteen.bean.FindTagTBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TipTFragment extends BaseFragment {
    private PullToRefreshListView pullScroll;
    private View view;
    private TipTAdapter adapter;
    /**
     * Image strings shown by the adapter, one per response item and in response order; each
     * successful load replaces them.
     */
    private List<String> dataBeen;
    /**
     * Latest parsed response. Item clicks index into it, so a successful load must have set it
     * before a row is tapped.
     */
    private FindTagTBean findTagTBean;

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
    public void initView() {
        pullScroll.setDividerHeight(0);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh repeats the same single request, which clears and refills the
                // list.
                getInfo();
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is shifted down by one before indexing the data, so the row at position
                // 1 opens data item 0; the tag name goes to the next screen as the "tag" extra.
                startActivity(new Intent(getActivity(), TagThreadActivity.class).putExtra("tag", findTagTBean.getData().get(position - 1).getTag_name()));
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading pauses only during a fling and resumes on any other state, so rows
                // passed during a fast scroll do not start downloads; Picasso pauses only requests
                // tagged with the host activity.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();
                } else {
                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {
        dataBeen = new ArrayList<>();
        adapter = new TipTAdapter(getActivity(), dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    private void getInfo() {
        // Without the list view there is nowhere to show results, so only a toast is shown and no
        // request is made.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
        } else {
            pullScroll.setLoadMoreViewTextLoading();
            try {
                HttpClient.get(getActivity(), false, "http://app.service.example/v13/thread-insert-subs?type=2", null, "", new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A cancelled call is told apart from other failures by matching the
                        // exception's text exactly; any other text gets the network error toast.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(getActivity(), "取消了");
                        } else {
                            Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                        }
                        Utils.printLog("zyrequest:" + request + ",e:" + e);
                        // The footer switches to its error text only when Utils.listComplete
                        // returns true, and the same check guards the success path.
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            pullScroll.setLoadMoreViewTextError();
                        }
                    }

                    @Override
                    public void onSuccess(String object) {
                        if (Utils.listComplete(getActivity(), pullScroll)) {
                            // Old rows are cleared before parsing, so a non-200 code or malformed
                            // JSON leaves the list empty rather than stale.
                            dataBeen.clear();
                            Utils.printLog("myContent:" + object);
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                // getString coerces a numeric code to text, so both 200 and "200"
                                // pass.
                                if (jsonObject.getString("code").equals("200")) {
                                    findTagTBean = new Gson().fromJson(object, FindTagTBean.class);
                                    for (int i = 0; i < findTagTBean.getData().size(); i++) {
                                        dataBeen.add(findTagTBean.getData().get(i).getImg());
                                    }
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Notifying again outside the try lets the adapter see the cleared
                            // list even when the code is not 200 or parsing throws.
                            adapter.notifyDataSetChanged();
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
