/*
 * Shows the user's nickname, birthdate and sex from preferences, and lets the user change the
 * nickname and set the birthdate once. `initView` wires the 保存 button and the date row. `initData`
 * fills the text views and builds the date picker through `getBir`, so the picker exists only
 * after `initData` has run. Saving the nickname POSTs it and, on code 200, stores it, sets
 * RESULT_OK and finishes. A confirmed birthday is sent by PATCH to a URL ending in `user_num`; on
 * success it is shown and stored. Both requests send the encrypted `user_id` as `hKey`.
 */
package com.lordenia.zy.thirteen.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TimePickerView.TimePickerView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowEdtSWPopWindow;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_sex)
    TextView tvSex;

    private String name;
    private String age;
    private String sex;
    private TimePickerView timePickerView;

    @Override
    public void setRes() {
        res = R.layout.activity_info_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("资料详情");
        tv_right.setText("保存");

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever text `tvName` holds at this moment, including text changed by the name
                // popup, is what gets saved.
                changeNick(tvName.getText().toString());
            }
        });
        lr_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 生日只能设置一次
                if (tvDate.getText().toString().trim().length() == 0) {
                    timePickerView.show();
                }
            }
        });

    }

    @Override
    public void initData() {
        name = PreferencesUtils.getString(getApplicationContext(), "nickname");
        sex = PreferencesUtils.getString(getApplicationContext(), "sex");
        age = PreferencesUtils.getString(getApplicationContext(), "birthdate");
        // Only the exact string "0" shows 男; any other stored value shows 女.
        if (sex.equals("0")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        tvDate.setText(age);
        tvName.setText(name);
        // This builds `timePickerView`, which the date-row click handler relies on.
        getBir();
    }

    @OnClick(R.id.lr_name)
    public void onViewClicked() {
        // `tvName` is passed both as the popup's target and as its anchor view.
        ShowEdtSWPopWindow popWindow = new ShowEdtSWPopWindow(activity, "nick", tvName);
        popWindow.showPopupWindow(tvName);
    }

    @Bind(R.id.lr_date)
    LinearLayout lr_date;

    /**
     * 修改昵称
     *
     * @param nick 新昵称
     */
    private void changeNick(final String nick) {

        // `name` is the nickname loaded in `initData`. An unchanged nickname finishes without a
        // request and without setting a result.
        if (nick.equals(name)) {

            InfoDetailActivity.this.finish();

        } else {

            String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
            // If encryption throws, the request is still sent with an empty `hKey`.
            String hKey = "";
            try {
                hKey = Utils.encryptByPublicKey(uid);
            } catch (Exception e) {
            }
            try {
                Map<String, String> map = new HashMap<>();
                map.put("nickname", nick);

                HttpClient.post(activity, true, "http://api.service.example/v13/change-user-infos", map, hKey, new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A cancelled call is told apart from other failures only by comparing the
                        // exception's text.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(InfoDetailActivity.this.activity, "取消了");
                        } else {
                            Utils.ToastMessage(InfoDetailActivity.this.activity, "请检查网络");
                        }
                        Utils.printLog("request:" + request + ",e:" + e);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Utils.printLog("zyContent:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getString("code").equals("200")) {
                                // The preference is written before `setResult` and `finish`, so
                                // whoever receives RESULT_OK can read the new nickname from
                                // preferences.
                                PreferencesUtils.putString(getApplicationContext(), "nickname", nick);
                                setResult(RESULT_OK);
                                InfoDetailActivity.this.finish();
                                showToastMsg("保存成功");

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
    }

    private void getBir() {
        // Built fresh on each `initData` call and kept in a field so the date-row handler can show
        // it.
        timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        // 初始显示的日期
        try {
            // The picker opens on 1990-01-01; if the conversion throws, the picker keeps its own
            // default date.
            timePickerView.setTime(Utils.ConverToDate("1990-01-01"));
        } catch (Exception e) {
        }
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // The date becomes a yyyy-MM-dd string, for example 1995-07-03 becomes
                // "1995-07-03". The same string appears in the sheet title and is what gets sent.
                final String birthday = getTime(date);
                // The confirmation sheet is posted 200 ms later on a Handler tied to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SheetDialog ssd = new SheetDialog(activity).builder();
                        final String bir = birthday;
                        ssd.setTitle("您选择的日期为 " + bir + " 确定后将不可更改");
                        ssd.addSheetItem("确定", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Only 确定 saves. Dismissing the sheet sends nothing, and the date
                                // row stays clickable because `tvDate` is still empty.
                                saveBir(bir);
                            }
                        }).show();
                    }
                }, 200);
            }
        });
        timePickerView.setCyclic(false);
        //是否能取消选择
        timePickerView.setCancelable(true);
        timePickerView.setTitle("选择日期");
    }

    private String getTime(Date date) {
        // A new formatter on each call, with the default locale and time zone. Months and days are
        // zero-padded to two digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 保存生日
     *
     * @param birthday 生日
     */
    private void saveBir(final String birthday) {

        // `user_num` goes into the URL path, while `user_id` only feeds the encrypted `hKey`; if
        // encryption fails, `hKey` stays empty.
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String unum = PreferencesUtils.getString(getApplicationContext(), "user_num");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("birthday", birthday);
            HttpClient.patch(activity, true, "http://api.service.example/v13/change-user-infos/" + unum, map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(InfoDetailActivity.this.activity, "取消了");
                    } else {
                        Utils.ToastMessage(InfoDetailActivity.this.activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            // Filling `tvDate` here is what locks the date row. The stored
                            // preference is this text, trimmed.
                            tvDate.setText(birthday);
                            PreferencesUtils.putString(getApplicationContext(), "birthdate", tvDate.getText().toString().trim());
                            showToastMsg("保存成功");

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
}
