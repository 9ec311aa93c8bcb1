/*
 * Runs a report screen for the item whose id arrives as the "wid" intent extra. The screen loads
 * report reasons from a server into a list, lets the user pick one, add optional text and photos,
 * and posts everything. The "com.get.pic" broadcast opens a single-photo picker, and its result
 * comes back through onActivityResult. The "com.remove.pic" broadcast deletes a photo by index.
 * After either change, every remaining photo is re-encoded into base64Imgs. Sending needs a chosen
 * reason, which report_id holds.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.JubaoAdapter;
import com.lordenia.zy.thirteen.adapter.jubaoPicAdapter;
import com.lordenia.zy.thirteen.bean.JuBaoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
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

public class JubaoActivity extends BaseFragmentActivity {
    private String wid;
    private JubaoAdapter adapter;

    /**
     * Holds the reason beans shown by the list adapter and filled by getTag. The selected bean has
     * tag 1 and all others have tag 0.
     */
    private List<JuBaoBean.DataBean> list;

    @Bind(R.id.lv)
    MyListView lv;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.jubao_pic)
    MyGridView jubaoPic;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    private jubaoPicAdapter jpa;
    private String mUserId;
    /**
     * Stays null until a row is tapped, and putReport will not send while it is null.
     */
    private String report_id;
    private MyBroadCastReceiver yBroadCastReceiver;
    private MyBroadCastReceiver2 yBroadCastReceiver2;

    @Override
    public void setRes() {
        res = R.layout.activity_jubao;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        imagePaths = new ArrayList<String>();
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("举报");


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tag is reset before the tapped row is marked, so only one row is ever
                // selected. For example, tapping row 2 after row 0 leaves only row 2 with tag 1.
                for (JuBaoBean.DataBean bean : list) {
                    bean.setTag(0);
                }
                list.get(position).setTag(1);
                report_id = "" + list.get(position).getReport_id();

                adapter.notifyDataSetChanged();
            }
        });

        // Starts with no paths and mode 0. Once photos exist, this adapter is replaced by one
        // built with imagePaths and mode 1.
        jpa = new jubaoPicAdapter(this, null,0);
        jubaoPic.setAdapter(jpa);

        // Both receivers are registered here and unregistered in onDestroy, so the two methods
        // must stay paired.
        yBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.get.pic");
        registerReceiver(yBroadCastReceiver, intentFilter);

        yBroadCastReceiver2 = new MyBroadCastReceiver2();
        IntentFilter intentFilter2 = new IntentFilter("com.remove.pic");
        registerReceiver(yBroadCastReceiver2, intentFilter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(yBroadCastReceiver);
        unregisterReceiver(yBroadCastReceiver2);
    }

    /**
     * The null initializer runs when the object is constructed, and initView then replaces it with
     * an empty list. Positions in this list are the indices that "removeid" refers to.
     */
    private ArrayList<String> imagePaths = null;

    private static final int REQUEST_PREVIEW_CODE = 22;
    private static final int REQUEST_CAMERA_CODE = 11;

    /**
     * Holds each photo encoded by Utils.bitmapToString, joined with "@" and with no trailing
     * separator. Two paths A and B give "A@B". An empty string means no photos, and putReport then
     * leaves the field out.
     */
    private String base64Imgs = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 接收返回的图片信息
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // Only the first returned path is used, which matches the picker's limit of
                    // one photo. Every path is then encoded again, not just the new one.
                    imagePaths.add(data.getStringArrayListExtra("select_result").get(0));
                    if (imagePaths.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            stringBuffer.append(Utils.bitmapToString(imagePaths.get(i)) + "@");
                        }
                        base64Imgs = stringBuffer.toString();
                        // Drops the final "@" added by the loop.
                        base64Imgs = base64Imgs.substring(0, base64Imgs.length() - 1);
                    } else {
                        base64Imgs = "";
                    }
                    // A new adapter is set instead of only being notified, so the grid switches to
                    // mode 1 with the current paths.
                    jpa = new jubaoPicAdapter(this, imagePaths,1);
                    jubaoPic.setAdapter(jpa);
                    jpa.notifyDataSetChanged();

                    break;
            }
        }
    }


    @Override
    public void initData() {
        wid = getIntent().getStringExtra("wid");
        mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
        list = new ArrayList<>();
        adapter = new JubaoAdapter(activity, list);
        lv.setAdapter(adapter);

        getTag();
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        putReport();
    }

    private void getTag() {
        try {
            // A GET request with no parameters and an empty key. On code "200", the reasons are
            // appended to list without clearing it, and the list is redrawn. Any other code shows
            // the server's message.
            HttpClient.get(activity, false, "http://api.service.example/v11/form-thread-report-choice", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled request is told apart from other failures by comparing the
                    // exception's string form.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            JuBaoBean bean = new Gson().fromJson(content, JuBaoBean.class);
                            for (int i = 0; i < bean.getData().size(); i++) {
                                list.add(bean.getData().get(i));
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            showToastMsg(object.getString("message"));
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

    private void putReport() {
        // A reason must be chosen before sending; without one, only a prompt is shown.
        if (report_id == null) {
            showToastMsg("请选择举报原因");
        } else {

            // The user id is encrypted and passed as the request key. If encryption throws, the
            // key stays an empty string.
            String hKey = "";
            try {
                hKey = Utils.encryptByPublicKey(mUserId);
            } catch (Exception e) {
            }
            try {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", mUserId);
                map.put("wid", wid);
                map.put("report_id", report_id);
                // The reason text and the images are sent only when they are non-empty.
                if(!tvReason.getText().toString().equals("")){
                    map.put("reason",""+tvReason.getText());
                }
                if(!base64Imgs.equals("")){
                    map.put("base64ImageString",base64Imgs);
                }


                // On code "200", a success toast is shown and the activity finishes. Otherwise the
                // server's message is shown and the screen stays open.
                HttpClient.post(activity, true, "http://api.service.example/v11/form-thread-reports", map, hKey, new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(JubaoActivity.this.activity, "取消了");
                        } else {
                            Utils.ToastMessage(JubaoActivity.this.activity, "请检查网络");
                        }
                        Utils.printLog("request:" + request + ",e:" + e);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Utils.printLog("zyContent:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getString("code").equals("200")) {
                                Utils.ToastMessage(JubaoActivity.this.activity, "举报成功");
                                JubaoActivity.this.finish();
                            } else {
                                Utils.ToastMessage(JubaoActivity.this.activity, object.getString("message"));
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
    /**
     * Removes one photo on a "com.remove.pic" broadcast, then rebuilds base64Imgs and the grid.
     */
    public class MyBroadCastReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int index;
            try {
                // The index arrives as a string. Text that does not parse, or an index outside
                // imagePaths, makes the broadcast do nothing. With three photos, "1" removes the
                // second one and re-encodes the other two.
                index = Integer.parseInt(intent.getStringExtra("removeid"));
            } catch (NumberFormatException e) {
                return;
            }
            if (index < 0 || index >= imagePaths.size()) {
                return;
            }
            imagePaths.remove(index);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < imagePaths.size(); i++) {
                stringBuffer.append(Utils.bitmapToString(imagePaths.get(i)) + "@");
            }
            // When no photos remain, the result is an empty string, so there is never a lone
            // separator or a substring on an empty buffer.
            base64Imgs = imagePaths.size() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";

            jpa = new jubaoPicAdapter(JubaoActivity.this, imagePaths,1);
            jubaoPic.setAdapter(jpa);
            jpa.notifyDataSetChanged();
        }
    }
    /**
     * Opens the photo picker on a "com.get.pic" broadcast.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 打开图片选择器
            PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(activity);
            // The picker allows one photo and can show the camera. It receives the current paths
            // so their selected state can be shown, and its result returns through
            // REQUEST_CAMERA_CODE, where the chosen path is appended to imagePaths.
            photoPickerIntent.setSelectModel(SelectModel.SINGLE);
            photoPickerIntent.setShowCarema(true); // 是否显示拍照
            photoPickerIntent.setMaxTotal(1); // 最多选择照片数量
            photoPickerIntent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
            startActivityForResult(photoPickerIntent, REQUEST_CAMERA_CODE);
        }
    }
}
