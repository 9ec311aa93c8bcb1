/*
 * Shows the message-service entries once, newest first. initData creates dataBeanList, hands it to
 * MsgAdapter and calls getInfo. getInfo fetches the entries, appends them, sorts the whole list by
 * each entry's latest_news created_at and then notifies the adapter. There is no refresh or
 * paging; scrolling only pauses and resumes image loading.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.MsgAdapter;
import com.lordenia.zy.thirteen.bean.MsgBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgActivity extends BaseFragmentActivity {
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Created in initData and given to MsgAdapter; getInfo appends to it and sorts it in place
     * before notifying the adapter.
     */
    private List<MsgBean.DataBean> dataBeanList;
    private MsgAdapter msgAdapter;

    @Override
    public void setRes() {
        res = R.layout.activity_sys_msg;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        title.setText("消息中心");
        back.setVisibility(View.VISIBLE);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests pause during a fling and resume in any other scroll state, so
                // images start loading once the list settles.
                if (scrollState == SCROLL_STATE_FLING) {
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
        dataBeanList = new ArrayList<>();
        msgAdapter = new MsgAdapter(activity, dataBeanList);
        lv.setAdapter(msgAdapter);
        // getInfo has no other caller, so entries are appended to the empty list created just
        // above.
        getInfo();
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        // The stored user_id goes through Utils.encryptByPublicKey before being passed as the key
        // argument; an exception there does not stop the request.
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity, true, "http://app.heartapp.example/v13/msg-notify-service-entries", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is detected by comparing the exception's string form, and gets
                    // a separate toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Entries are added only when code equals the string 200; otherwise the
                        // server's message is shown through showToastMsg and the list stays
                        // unchanged.
                        if (object.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            MsgBean bean = gson.fromJson(content, MsgBean.class);
                            for (int i = 0; i < bean.getData().size(); i++) {
                                dataBeanList.add(bean.getData().get(i));
                            }
                            // newest message first
                            Collections.sort(dataBeanList, new Comparator<MsgBean.DataBean>() {
                                @Override
                                public int compare(MsgBean.DataBean p1, MsgBean.DataBean p2) {
                                    // created_at is parsed as an int on every comparison, and the
                                    // larger value sorts first. Example: created_at 200 against
                                    // 100 returns -1, so the 200 entry comes first. Equal values
                                    // return 0, and because Collections.sort is stable they keep
                                    // the order they arrived in.
                                    if (Integer.parseInt(p1.getLatest_news().getCreated_at()) > Integer.parseInt(p2.getLatest_news().getCreated_at())) {
                                        return -1;
                                    } else if (Integer.parseInt(p1.getLatest_news().getCreated_at()) == Integer.parseInt(p2.getLatest_news().getCreated_at())) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }
                                }
                            });
                            // Notified only after sorting, so the list is drawn in its final
                            // order.
                            msgAdapter.notifyDataSetChanged();
                        } else {
                            showToastMsg(object.getString("message"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what HttpClient.get throws while starting the call; nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }
}
