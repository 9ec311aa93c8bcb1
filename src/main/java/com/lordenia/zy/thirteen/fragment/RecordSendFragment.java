/*
 * Shows a paged, pull-to-refresh list of gift records for the stored user. When a successful reply
 * has no items, an image and text are shown in place of the list. initView wires refresh,
 * scroll-to-end paging, an item click listener and the pausing of image loads; initData creates
 * the shared list and adapter and loads page one. Every request goes through getReceivegift. Its
 * callbacks read and adjust the shared pageCount and totalCount, reset or append to the list, and
 * switch between the list and the empty-state views.
 */
package com.lordenia.zy.thirteen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.SendAdapter;
import com.lordenia.zy.thirteen.bean.SendRecord;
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

public class RecordSendFragment extends BaseFragment {
    private PullToRefreshListView regift;
    private List<SendRecord.ItemsBean> dataBeen;
    private SendAdapter adapter;
    /**
     * Page to request next. It starts at 1 and is reset to 1 on refresh.
     */
    private int pageCount = 1;
    /**
     * Page count from the last non-empty successful reply. Until one arrives it stays 1, so
     * scroll-to-end sends nothing.
     */
    private int totalCount = 1;
    /**
     * Empty-state image and text. They are shown, with the list hidden, when a successful reply
     * has no items, and hidden again when items arrive.
     */
    private ImageView kongbai;
    private TextView tvKongbai;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_sendgift, container, false);
        regift = (PullToRefreshListView) vi.findViewById(R.id.gifts_send);
        kongbai = ((ImageView) vi.findViewById(R.id.gift_kongbaiadd));
        tvKongbai = ((TextView) vi.findViewById(R.id.tv_gift_kongbaiadd));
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
        // Enables the footer view whose text getReceivegift sets to loading or error, or updates
        // from the list.
        regift.withLoadMoreView();
        regift.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageCount = 1;
                getReceivegift();
            }
        });
        // 处理加载更多
        regift.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is advanced first and then clamped. With totalCount 2 and pageCount 2,
                // it becomes 3, is put back to 2, and nothing is fetched. From 1 it becomes 2, and
                // page 2 is requested.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getReceivegift();
                }
            }
        });
        regift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = position - 1;
            }
        });
        regift.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Picasso requests tagged with the activity and Glide requests pause only during a
                // fling and resume on any other scroll state.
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
        // The response callbacks clear and fill this list and notify this adapter, so both must be
        // created before the first request.
        dataBeen = new ArrayList<SendRecord.ItemsBean>();
        adapter = new SendAdapter(getActivity(), dataBeen);
        regift.setAdapter(adapter);
        getReceivegift();
    }

    /**
     * 送出的礼物
     */
    private void getReceivegift() {
        // Without the list view there is nowhere to show results, so the request is skipped.
        if (regift == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        regift.setLoadMoreViewTextLoading();
        String user_id =
                PreferencesUtils.getString(getActivity().getApplicationContext(),
                        "user_id");
        String encryptData = "";
        try {
            // The encrypted user id goes to HttpClient.get with the request. If encryption throws,
            // encryptData keeps its initial value.
            encryptData = Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            String url = "https://app.service.example/v13/gifts-lists/1";
            Map<String, String> map = new HashMap<>();
            // The current pageCount is sent as the page query parameter.
            map.put("page", pageCount + "");
            HttpClient.get(getActivity(), false, url, map, encryptData, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A failed later page moves pageCount back one so the next scroll retries it.
                    // Page 1 stays at 1.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // Only an exception whose text is exactly the canceled IOException gets the
                    // cancel toast. Any other failure gets the network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
//                    对象不为空时，才去显示错误的提示信息
                    if (Utils.listComplete(getActivity(), regift)) {
                        regift.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    if (Utils.listComplete(getActivity(), regift)) {
                        // On page 1 the old items are cleared before parsing. A page-1 reply that
                        // then fails or is rejected leaves the list empty.
                        if (pageCount == 1) {
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Utils.printLog("content:" + content);
                        try {
                            JSONObject jsobj = new JSONObject(content);
                            // getString throws JSONException when the code key is missing, and the
                            // catch below only logs it, so the views are left unchanged.
                            if (jsobj.getString("code").equals("200")) {
                                SendRecord bean = new Gson().fromJson(content, SendRecord.class);
                                // An empty data array hides the list and shows the empty-state
                                // views on whatever page was requested. totalCount is not updated
                                // in that case.
                                if (bean.getData().size() != 0) {
                                    // totalCount comes from the reply's metadata and bounds later
                                    // scroll-to-end requests.
                                    totalCount = bean.get_meta().getPageCount();
                                    dataBeen.addAll(bean.getData());
                                    regift.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                    regift.setVisibility(View.VISIBLE);
                                    kongbai.setVisibility(View.GONE);
                                    tvKongbai.setVisibility(View.GONE);
                                } else {
                                    regift.setVisibility(View.GONE);
                                    kongbai.setVisibility(View.VISIBLE);
                                    tvKongbai.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //请求失败时，将页数恢复
                                if (pageCount > 1) {
                                    // A non-200 reply moves pageCount back and toasts the server's
                                    // message field. If that field is absent, getString throws and
                                    // the catch logs it.
                                    pageCount--;
                                }
                                Utils.ToastMessage(getActivity(), jsobj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If building or sending the request throws, listComplete is still called, but its
            // result is not used here.
            Utils.listComplete(getActivity(), regift);
        }
    }
}
