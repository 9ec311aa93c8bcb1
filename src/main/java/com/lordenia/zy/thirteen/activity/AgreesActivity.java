/*
 * Fetches a paged list of thumbs-ups for one thread and shows it in a pull-to-refresh list, where
 * tapping a row opens that user's profile. initData creates the shared list and adapter, then
 * requests page 1. Pulling down resets pageCount to 1 and fetches again. Reaching the last row
 * moves pageCount forward, but never past totalCount, which each successful response refreshes
 * from the server's page count. The scroll listeners and the HTTP callbacks all share pageCount,
 * totalCount and agreesBeen. A failed or rejected page steps pageCount back one so the same page
 * is requested next time.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.adapter.AgreeAdappter;
import com.lordenia.zy.thirteen.bean.AgreesBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreesActivity extends BaseFragmentActivity {
    private PullToRefreshListView pullScroll;
    /**
     * One-based page number sent as the "page" request parameter; it is raised before a load-more
     * request and lowered again if that request fails.
     */
    private int pageCount = 1;
    /**
     * Page count from the last successful response. It starts at 1, so before any response a
     * load-more moves pageCount to 2, clamps it back to 1 and sends nothing.
     */
    private int totalCount = 1;
    /**
     * Rows gathered across all loaded pages. The same list object is handed to the adapter, so
     * appended rows appear after notifyDataSetChanged.
     */
    private List<AgreesBean.ItemsBean> agreesBeen;
    private AgreeAdappter agreeAdappter;

    @Override
    public void setRes() {
        res = R.layout.activity_agrees;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("收到的赞");
        pullScroll = (PullToRefreshListView) findViewById(R.id.pullScroll);
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 tells onSuccess to clear the old rows before adding the new ones.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with pageCount 3 and totalCount 3, the value becomes 4, is clamped back
                // to 3 and no request is sent; with totalCount 5, page 4 is requested.
                pageCount = pageCount + 1;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else
                    getInfo();
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, UserProfileActivity.class);
                // Row positions from this list are one ahead of agreesBeen indexes, so position 1
                // maps to the first entry.
                intent.putExtra("username", String.valueOf(agreesBeen.get(position - 1).getUser_id()));
                intent.putExtra("uid", "1");
                startActivity(intent);
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While a fling is in progress, Picasso loads tagged with this activity and all
                // Glide requests are paused; any other scroll state resumes them.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                } else {
                    Picasso.with(activity).resumeTag(activity);
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        // Both the list and the adapter must exist before getInfo runs, because the response
        // callbacks write to them.
        agreesBeen = new ArrayList<>();
        agreeAdappter = new AgreeAdappter(activity, agreesBeen);
        pullScroll.setAdapter(agreeAdappter);
        getInfo();
    }

    private void getInfo() {
        try {
            Map<String, String> map = new HashMap<>();
            // The thread id comes from the "wid" extra of the launching intent.
            map.put("thread_id", getIntent().getStringExtra("wid"));
            map.put("page", pageCount + "");
            HttpClient.get(activity, true, "http://api.example/v11/form-thread-thumbs-ups", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the load-more step so the next attempt asks for the same page again;
                    // page 1 is never lowered.
                    if (pageCount > 1)
                        pageCount = pageCount - 1;
                    // A cancelled call is recognised only by the exact text of the exception, and
                    // it gets its own toast; every other failure gets the network-check toast.
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        showToastMsg("取消了");
                    else
                        showToastMsg("请检查网络");
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    // The response is processed only when Utils.listComplete returns true for this
                    // list.
                    if (Utils.listComplete(activity, pullScroll)) {
                        // A page-1 response replaces the rows instead of adding to them, which is
                        // how a refresh drops stale entries.
                        if (pageCount == 1) {
                            agreesBeen.clear();
                            agreeAdappter.notifyDataSetChanged();
                        }
                        Utils.printLog("myContent:" + content);
                        try {
                            JSONObject jsonObject1 = new JSONObject(content);
                            // Only a body with an "items" key is parsed as data. Any other body is
                            // treated as an error, and its "message" is shown. If "message" is
                            // also absent, getString throws a JSONException, which the catch below
                            // logs.
                            if (jsonObject1.has("items")) {
                                AgreesBean agreesBean = new Gson().fromJson(content, AgreesBean.class);
                                // totalCount is refreshed from every page, so the load-more limit
                                // follows the server if the page count changes.
                                totalCount = agreesBean.get_meta().getPageCount();
                                // Adds this page's items to the end, in server order.
                                for (int i = 0; i < agreesBean.getItems().size(); i++)
                                    agreesBeen.add(agreesBean.getItems().get(i));
                                pullScroll.updateLoadMoreViewText(agreesBeen);
                                agreeAdappter.notifyDataSetChanged();
                            } else {
                                // Rolls back the page step, as on a network failure.
                                if (pageCount > 1)
                                    pageCount = pageCount - 1;
                                showToastMsg(jsonObject1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
