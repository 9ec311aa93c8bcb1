/*
 * Shows a paged grid of users under a header row of avatars, loaded from one HTTP endpoint with
 * optional filters. initData attaches two adapters to the lists tdstarBeen and itemsBeans, then
 * sends the first request. Pulling down reloads page 1, and pulling up asks for the next page
 * until totalCount is reached. Filters come either from the popup's confirm button, through
 * ConnectionIP statics, or from onActivityResult, and each filter change resets pageCount to 1
 * before reloading. Both request methods share pageCount, totalCount and the filter strings, and
 * their callbacks fill the same lists and adapters.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.FindGridHeaderAdapter;
import com.lordenia.zy.thirteen.adapter.SquareGridAdapter;
import com.lordenia.zy.thirteen.bean.FindHeaderBean;
import com.lordenia.zy.thirteen.bean.SquareUserBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowshaiPopWindow;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareActivity extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.lr_square)
    LinearLayout lr_square;
    @Bind(R.id.img_right)
    ImageView img_right;
    @Bind(R.id.line_rl)
    View line_rl;
    @Bind(R.id.topTitle)
    RelativeLayout titleLayout;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.img_back)
    ImageView back;
    /**
     * Backs gridHeaderAdapter. It is replaced only when a response carries a non-empty header
     * array.
     */
    private List<FindHeaderBean.DataBean.TdstarBean> tdstarBeen;
    /**
     * Backs squareGridAdapter. It is cleared on page 1 and appended to on later pages.
     */
    private List<SquareUserBean.DataBean.ItemsBean> itemsBeans;
    private FindGridHeaderAdapter gridHeaderAdapter;
    private SquareGridAdapter squareGridAdapter;
    @Bind(R.id.grid_header)
    MyGridView gridHeader;
    @Bind(R.id.gridView)
    MyGridView gridView;
    @Bind(R.id.pullScroll)
    PullToRefreshScrollView pullScroll;
    @Bind(R.id.lr_top)
    LinearLayout lr_top;
    ShowshaiPopWindow shaiPopWindow;
    private MyBroadCastReceiver yBroadCastReceiver;

    /**
     * The page sent in the next request. The pull handlers and filter changes move it, and
     * failures step it back.
     */
    private int pageCount = 1;
    /**
     * The last page number reported by the server's _meta. Pull-up never requests beyond it.
     */
    private int totalCount = 1;
    /**
     * An empty filter string keeps its key out of the request parameters.
     */
    private String vipFlag = "";
    private String area = "";
    private String sex = "";
    private String start_age = "";
    private String end_age = "";
    private String mUid = "";
    private String address = "";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds through the inflated view rather than the activity, because the bound ids live in
        // this fragment's layout.
        view = inflater.inflate(R.layout.activity_square, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this.getActivity());
        // initData later sets the mode to BOTH, and whichever of the two calls runs last decides
        // which pull directions are active.
        pullScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        title.setText("互撩广场");
        back.setImageResource(R.mipmap.square_arrow);
        img_right.setImageResource(R.mipmap.square_search);
        title.setTextColor(getResources().getColor(R.color.black));
        back.setVisibility(View.GONE);
        line_rl.setVisibility(View.GONE);
        // The top area stays hidden until a request succeeds; the onSuccess callbacks make it
        // visible.
        lr_top.setVisibility(View.GONE);
        img_right.setOnClickListener(new View.OnClickListener() {// 筛选弹出框
            public void onClick(View v) {
                // A new popup is built on each click, and shaiPopWindow always points at the
                // latest one, which the confirm handler dismisses.
                shaiPopWindow = new ShowshaiPopWindow(getActivity(), onClickListener);
                shaiPopWindow.showPopupWindow(lr_square);
            }
        });

        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.get.area");
        // Every "com.get.area" broadcast opens a new filter popup. The receiver is registered each
        // time initView runs and is unregistered in onDestroyView.
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeated onDestroyView skip the unregister call.
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        super.onDestroyView();
    }

    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The popup is built the same way as the right-icon click, so both paths end in the
            // same confirm handler.
            shaiPopWindow = new ShowshaiPopWindow(getActivity(), onClickListener);
            shaiPopWindow.showPopupWindow(lr_square);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 11 changes the filters. Any other result
        // leaves the current list and filters untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            // Filters changed, so paging restarts and the new response replaces the list rather
            // than appending to it.
            pageCount = 1;
            vipFlag = data.getStringExtra("vipFlag");
            start_age = data.getStringExtra("start_age");
            end_age = data.getStringExtra("end_age");
            area = data.getStringExtra("area");
            sex = data.getStringExtra("sex");
            address = data.getStringExtra("area_");
            getInfo(true);
        }
    }

    @Override
    public void initData() {
        pullScroll.setOnRefreshListener(this);
        // BOTH enables pull-down (reload) and pull-up (next page), which map to the two
        // OnRefreshListener2 callbacks below.
        pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
        tdstarBeen = new ArrayList<>();
        itemsBeans = new ArrayList<>();
        // The stored user id is the input for the key that goes with every request.
        mUid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        gridHeaderAdapter = new FindGridHeaderAdapter(getActivity(), tdstarBeen);
        gridHeader.setAdapter(gridHeaderAdapter);
        squareGridAdapter = new SquareGridAdapter(getActivity(), itemsBeans);
        gridView.setAdapter(squareGridAdapter);
        // The lists and adapters must exist before this call, because its callback fills them and
        // notifies the adapters.
        getFistInfo(true);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the popup's confirm button is handled; clicks on other views passed to this
            // listener do nothing.
            if (v.getId() == R.id.shaixuan_sure) {
                shaiPopWindow.dismiss();
                pageCount = 1;
                // The popup leaves its selections in ConnectionIP statics, and copying them here
                // makes them the filters for every later page request.
                vipFlag = ConnectionIP.HUIYUAN_SELECT;
                start_age = ConnectionIP.AGE_START;
                end_age = ConnectionIP.AGE_END;
                area = ConnectionIP.AREA_SELECT;
                sex = ConnectionIP.SEX_SELECT;
                address = ConnectionIP.AREA_Name;

                Log.e("33", "是否会员:" + vipFlag);
                Log.e("33", "开始年龄:" + start_age);
                Log.e("33", "结束年龄:" + end_age);
                Log.e("33", "地区:" + area);
                Log.e("33", "性别:" + sex);
                Log.e("33", "地址名称:" + address);

                getInfo(true);
            }
        }
    };

    private void getInfo(boolean showDialog) {
        // A null pullScroll means the views are not bound, so the method shows a toast and sends
        // nothing.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        String hKey = "";
        try {
            // If encryption throws, the exception is swallowed and the request still goes out with
            // hKey at its initial value.
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {

        }
        try {
            // Only non-empty filters are sent. For example, with sex and area set and the rest
            // empty, the parameters are sex, area and page.
            Map<String, String> params = new HashMap<>();
            if (!vipFlag.equals("")) {
                params.put("vip", vipFlag);
            }
            if (!sex.equals("")) {
                params.put("sex", sex + "");
            }
            if (!area.equals("")) {
                params.put("area", area);
            }
            if (!start_age.equals("")) {
                params.put("start_age", start_age);
            }
            if (!end_age.equals("")) {
                params.put("end_age", end_age);
            }
            params.put("page", pageCount + "");
            HttpClient.get(getActivity(), showDialog, "https://app.square.example/v13/squares", params, hKey, new HttpResponseHandler() {


                @Override
                public void onFailure(Request request, IOException e) {
                    // Stops the pull indicator first, so the list never stays stuck in a
                    // refreshing state after a failed call.
                    RefreshCompleted();
                    //失败后页数-1
                    if (pageCount > 1)
                        pageCount--;
                    // A cancelled call is recognised by comparing the exception's string form, and
                    // it gets a different toast from other network errors.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }

                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    lr_top.setVisibility(View.VISIBLE);
                    RefreshCompleted();

                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The code field is compared as a string. Any value other than "200" rolls
                        // the page back and shows the server's message instead.
                        if (jsonObject.getString("code").equals("200")) {
                            // message is read as a string and parsed again as a JSON array of
                            // entries with avatar and username fields.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("message"));
                            // An empty array keeps the previous header entries instead of clearing
                            // them.
                            if (jsonArray.length() > 0) {
                                tdstarBeen.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FindHeaderBean.DataBean.TdstarBean tdstarBean = new FindHeaderBean.DataBean.TdstarBean();
                                    tdstarBean.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
                                    tdstarBean.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    tdstarBeen.add(tdstarBean);
                                }
                            }
                            // The whole body is parsed a second time with Gson to get the paging
                            // metadata and the items list.
                            SquareUserBean squareUserBean = new Gson().fromJson(content, SquareUserBean.class);
                            totalCount = squareUserBean.getData().get_meta().getPageCount();
                            // Page 1 replaces the grid contents; for example, a pull-up loading
                            // page 2 appends its items after those of page 1.
                            if (pageCount == 1)
                                itemsBeans.clear();
                            for (int i = 0; i < squareUserBean.getData().getItems().size(); i++) {
                                itemsBeans.add(squareUserBean.getData().getItems().get(i));
                            }
                            squareGridAdapter.notifyDataSetChanged();
                            gridHeaderAdapter.notifyDataSetChanged();
                        } else {
                            //失败后页数-1
                            if (pageCount > 1)
                                pageCount--;
                            Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds the same request and handles the response the same way as getInfo. The one difference
     * is the pullScroll.nfullScroll() call after the adapters are notified.
     */
    private void getFistInfo(boolean showDialog) {
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {

        }
        try {
            Map<String, String> params = new HashMap<>();
            if (!vipFlag.equals("")) {
                params.put("vip", vipFlag);
            }
            if (!sex.equals("")) {
                params.put("sex", sex + "");
            }
            if (!area.equals("")) {
                params.put("area", area);
            }
            if (!start_age.equals("")) {
                params.put("start_age", start_age);
            }
            if (!end_age.equals("")) {
                params.put("end_age", end_age);
            }
            params.put("page", pageCount + "");
            HttpClient.get(getActivity(), showDialog, "https://app.square.example/v13/squares", params, hKey, new HttpResponseHandler() {


                @Override
                public void onFailure(Request request, IOException e) {
                    RefreshCompleted();
                    //失败后页数-1
                    if (pageCount > 1)
                        pageCount--;
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }

                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    lr_top.setVisibility(View.VISIBLE);
                    RefreshCompleted();

                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("message"));
                            if (jsonArray.length() > 0) {
                                tdstarBeen.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FindHeaderBean.DataBean.TdstarBean tdstarBean = new FindHeaderBean.DataBean.TdstarBean();
                                    tdstarBean.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
                                    tdstarBean.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    tdstarBeen.add(tdstarBean);
                                }
                            }
                            SquareUserBean squareUserBean = new Gson().fromJson(content, SquareUserBean.class);
                            totalCount = squareUserBean.getData().get_meta().getPageCount();
                            if (pageCount == 1)
                                itemsBeans.clear();
                            for (int i = 0; i < squareUserBean.getData().getItems().size(); i++) {
                                itemsBeans.add(squareUserBean.getData().getItems().get(i));
                            }
                            squareGridAdapter.notifyDataSetChanged();
                            gridHeaderAdapter.notifyDataSetChanged();
                            // Runs only after both adapters have been notified, so the call sees
                            // the filled grids.
                            pullScroll.nfullScroll();
                        } else {
                            //失败后页数-1
                            if (pageCount > 1)
                                pageCount--;
                            Utils.ToastMessage(getActivity(), jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always starts from page 1, and the success handler then clears the old items.
        pageCount = 1;
        getInfo(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageCount++;
        // Pulling past the last page sends no request. For example, with totalCount 3 and
        // pageCount 3, the increment gives 4, which is set back to 3, and only the indicator is
        // stopped.
        if (pageCount > totalCount) {
            pageCount = totalCount;
            RefreshCompleted();
        } else {
            getInfo(false);
        }
    }

    /**
     * Called from every callback path, whether the request succeeded or failed, so the pull
     * indicator always ends. The null check covers callbacks that arrive while pullScroll is null.
     */
    private void RefreshCompleted() {
        if (pullScroll != null) {
            pullScroll.onRefreshComplete();
            // The label shows the time this refresh ended, using Utils' current time string.
            pullScroll.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新:" + Utils.getCurrentTimeStr(getActivity()));
        }
    }
}
