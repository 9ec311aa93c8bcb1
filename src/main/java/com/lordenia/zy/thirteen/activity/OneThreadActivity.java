/*
 * Shows a paged list of threads for one person, whose id comes from the "pid" argument. initData
 * sets up the list and its adapter, then getInfo fetches page pageCount and either replaces the
 * list (page 1) or appends to it. Two broadcasts registered on the host activity drive paging: one
 * resets to page 1, the other asks for the next page up to totalCount. EventBus events replace or
 * remove a single row matched by wid. getInfo and the event handler both depend on dataBeen and
 * adapter, which initData creates.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.NoteListAdapterAdd;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyListviewScrollview;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OneThreadActivity extends BaseFragment {

    @Bind(R.id.dongtai_list)
    MyListviewScrollview pullScroll;
    private NoteListAdapterAdd adapter;
    private List<NoteBean.DataBean> dataBeen;
    private String peopleId;
    /**
     * The page getInfo sends next, starting at 1. Failures above page 1 step it back, so a retry
     * asks for the same page again.
     */
    private int pageCount = 1;  // 页数
    /**
     * The page count the server reports in _meta, updated only by a non-empty successful page.
     * Because it starts at 1, load-more sends no request until a page has reported more than one
     * page.
     */
    private int totalCount = 1; // 总页数
    @Bind(R.id.lr_no_data)
    RelativeLayout lrNoData;

    private View view;
    private MyBroadCastReceiver yBroadCastReceiver;
    private MyBroadCastReceiver1 yBroadCastReceiver1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.activity_one_thread, container, false);

        // Fills pullScroll and lrNoData from the inflated view. Any code that touches those fields
        // must run after this.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lrNoData.setVisibility(View.GONE);

        // Sent to the server as the "people" parameter in every request.
        peopleId = getArguments().getString("pid");

        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataBeen directly. The wid is passed as a String through "" +
                // concatenation.
                startActivity(new Intent(getActivity(), TrendsDetail.class).putExtra("wid", "" + dataBeen.get(position).getWid()));
            }
        });

        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list flings, image loading is paused in both Picasso (by the activity
                // tag) and Glide. Any other scroll state, idle or touch scrolling, resumes it.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();

                } else {
                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // Both receivers register on the host activity; any earlier pair is unregistered first,
        // and the pair is unregistered again in onDestroy.
        unregisterReceivers();
        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.refresh.dongtai");
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);

        yBroadCastReceiver1 = new MyBroadCastReceiver1();
        IntentFilter intentFilter1 = new IntentFilter("com.load.moredongtai");
        getActivity().registerReceiver(yBroadCastReceiver1, intentFilter1);

    }

    @Override
    public void initData() {

        // A fresh list on every call. getInfo and onEventNoteThread change this list and then call
        // notifyDataSetChanged on the adapter it was handed to.
        dataBeen = new ArrayList<>();
        adapter = new NoteListAdapterAdd(getActivity(), dataBeen, "from_note");
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    public void test(List<NoteBean.DataBean> dataBeen) {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers were registered on the host activity, so they are removed through
        // getActivity() before the views are unbound.
        unregisterReceivers();
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void unregisterReceivers() {
        // Each receiver is nulled after it is unregistered, so a second call skips it.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        if (yBroadCastReceiver1 != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver1);
            yBroadCastReceiver1 = null;
        }
    }

    // 根据所有子项的高度设置ListView的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Example: 3 rows of 50px each with a 2px divider give 150 + 2 × (3 − 1) = 154px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }


    /**
     * 网络请求
     */
    private void getInfo() {
        // A null pullScroll means the views are not bound. The user gets a toast and no request is
        // sent.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        try {
            /** 请求参数 */
            Map<String, String> map = new HashMap<>();
            map.put("user_id", PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id"));
            map.put("people", peopleId);
            // The page travels as a string; for example, pageCount 3 is sent as "3".
            map.put("page", "" + pageCount);
            Utils.printLog("myContent:" + map);

            /** 请求对象 */
            HttpClient.get(getActivity(), false, "http://app.example/v11/form-threads", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Undoes the load-more increment. If a load-more raised 2 to 3 and the request
                    // failed, pageCount returns to 2, so the next load-more asks for page 3 again.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A cancelled call is recognised only by this exact toString text. Every other
                    // IOException shows the unstable-network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    // On page 1 the list is cleared before the response is checked. A page-1
                    // response that is not 200, or that fails to parse, therefore leaves the list
                    // empty.
                    if (pageCount == 1) {
                        dataBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject jsonObjectAll = new JSONObject(content);
                        String code = jsonObjectAll.get("code").toString();
                        // The code is compared as text, so both a numeric 200 and the string "200"
                        // match.
                        if ("200".equals(code)) {
                            // 使用Gson拿出来数据
                            NoteBean noteBean = new Gson().fromJson(content, NoteBean.class);

                            // An empty page hides the list only when no earlier page filled it.
                            if (noteBean.getData().size() == 0 && dataBeen.isEmpty()) {   // 没有数据
                                pullScroll.setVisibility(View.GONE);
                                lrNoData.setVisibility(View.VISIBLE);
                            } else {
                                pullScroll.setVisibility(View.VISIBLE);
                                lrNoData.setVisibility(View.GONE);
                                // 总共页数
                                totalCount = noteBean.get_meta().getPageCount();
                                for (int i = 0; i < noteBean.getData().size(); i++) {
                                    dataBeen.add(noteBean.getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // Same rollback as onFailure. The server's "message" text is shown
                            // instead of the network toast.
                            if (pageCount > 1) {
                                pageCount--;
                            }
                            Utils.ToastMessage(getActivity(), jsonObjectAll.get("message").toString());
                        }

                    } catch (JSONException e) {
                        // A parse error is only printed, so the views keep whatever state they
                        // were already in.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so it can change the adapter's list directly. The event's wid
     * selects a row. A user_id of -1 removes that row, and any other value replaces it. An event
     * whose wid is not in the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoteThread(NoteBean.DataBean noteThread) {
        int position = -1;
        for (int i = 0; i < dataBeen.size(); i++) {
            if (noteThread.getWid() == dataBeen.get(i).getWid()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            if (noteThread.getUser_id() == -1) {
                dataBeen.remove(position);
            } else {
                dataBeen.set(position, noteThread);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 广播接收者(通过创建广播接收者)
    public class MyBroadCastReceiver extends BroadcastReceiver {
        // 在广播接收者收到广播时自动走的方法
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to page 1 makes onSuccess clear the list before the fresh data is added.
            pageCount = 1;
            getInfo();
        }
    }

    public class MyBroadCastReceiver1 extends BroadcastReceiver {
        // 在广播接收者收到广播时自动走的方法
        @Override
        public void onReceive(Context context, Intent intent) {
            // 上拉加载
            pageCount++;
            // Example: with totalCount 3 and pageCount 3, the increment gives 4, which is greater
            // than 3, so pageCount returns to 3 and no request is sent.
            if (pageCount > totalCount) {
                pageCount = totalCount;
            } else {
                getInfo();
            }
        }
    }
}
