/*
 * Lets the user choose filter values (gender, an age range, an area and a VIP flag) and hands them
 * back to the calling activity. initData reads the current values from the launching intent and
 * shows them. It then builds the gender and age pickers and starts a network request whose success
 * callback builds the area picker. Each picker listener writes its choice into shared string
 * fields. The back arrow and the system back key both return those fields as result extras and
 * finish.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.SMInfoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareSXActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.cb_vip)
    CheckBox cbVip;
    /**
     * agePicker and genderPicker are built in initData; addressPicker stays null until the area
     * request succeeds.
     */
    OptionsPickerView agePicker;
    OptionsPickerView genderPicker;
    private OptionsPickerView addressPicker;
    /**
     * Filter state returned to the caller: address is the label shown and addressId the value sent
     * as "area"; clicking the checkbox sets isVip to "1" when checked or empty otherwise.
     */
    private String address = "", addressId = "";
    private String age1 = "", age2 = "";
    private String isVip = "";
    private String sex = "";

    @Override
    public void setRes() {
        res = R.layout.activity_square_sx;
    }

    @Override
    public void onBackPressed() {
        // -1 is RESULT_OK. Fields pass through as they are, except sex, where "" + null yields the
        // text "null" when the caller sent no sex.
        Intent in = new Intent();
        in.putExtra("end_age", age2);
        in.putExtra("start_age", age1);
        in.putExtra("vipFlag", isVip);
        in.putExtra("sex", "" + sex);
        in.putExtra("area", addressId);
        in.putExtra("area_", address);
        setResult(-1, in);
        finish();
    }

    @Override
    public void initView() {
        // Fills the @Bind fields through the generated ViewBinder and routes clicks to
        // onViewClicked; titleLayout comes from the base class.
        ButterKnife.bind(this);
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        // Keys match the result extras, so passing a previous result back in restores those
        // filters; getStringExtra gives null for a missing key.
        isVip = getIntent().getStringExtra("vipFlag");
        age1 = getIntent().getStringExtra("start_age");
        age2 = getIntent().getStringExtra("end_age");
        addressId = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("area_");
        sex = getIntent().getStringExtra("sex");

        // Any non-empty incoming flag checks the box, and isVip keeps that incoming text until the
        // box is clicked.
        if (!StringUtils.isEmpty(isVip)) {
            cbVip.setChecked(true);
        }
        // The range is shown only when both ends are present; for example "20" and "32" show "20 至
        // 32 岁".
        if (!StringUtils.isEmpty(age1) && !StringUtils.isEmpty(age2)) {
            tvAge.setText(age1 + " 至 " + age2 + " 岁");
        }
        if (!StringUtils.isEmpty(address)) {
            tvArea.setText(address);
        }
        // "1" shows the female label, "0" the male one, and anything else, null included, shows
        // the no-limit label; calling equals on the literal avoids a null dereference.
        if ("1".equals(sex)) {
            tvSex.setText("女");
        } else if ("0".equals(sex)) {
            tvSex.setText("男");
        } else {
            tvSex.setText("不限");
        }

        // The gender and age pickers exist once initData returns; the area picker arrives later
        // from the request callback.
        initGenderData();
        getArea();
        initAgeData();
    }

    @OnClick({R.id.tv_sex, R.id.iv_back, R.id.tv_age, R.id.cb_vip, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                // the area picker only exists once the area list has loaded
                if (addressPicker != null) {
                    addressPicker.show();
                }
                break;
            case R.id.tv_sex:
                genderPicker.show();
                break;
            case R.id.iv_back:
                // Builds the same result as onBackPressed; keep the six keys and values of both in
                // step, since the caller reads them either way.
                Intent in = new Intent();
                in.putExtra("end_age", age2);
                in.putExtra("start_age", age1);
                in.putExtra("vipFlag", isVip);
                in.putExtra("sex", "" + sex);
                in.putExtra("area", addressId);
                in.putExtra("area_", address);
                setResult(-1, in);
                finish();
                break;
            case R.id.tv_age:
                agePicker.show();
                break;
            case R.id.cb_vip:
                // The checkbox has already toggled, so isChecked is the state just chosen.
                if (cbVip.isChecked()) {
                    isVip = "1";
                } else {
                    isVip = "";
                }
                break;
        }
    }

    private ArrayList<String> listGender = new ArrayList<>();

    private void initGenderData() {

        // initData calls this once, and listGender is appended here, so index 0 is the male label
        // and index 1 the female label.
        genderPicker = new OptionsPickerView(this);
        listGender.add("男");
        listGender.add("女");
        genderPicker.setPicker(listGender);
        genderPicker.setTitle("选择性别");
        genderPicker.setCancelable(true);
        genderPicker.setCyclic(false);
        genderPicker.setSelectOptions(0);
        genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = listGender.get(options1).toString();
                tvSex.setText(tx);

                // The label maps back to the code that initData reads: female gives "1" and any
                // other choice gives "0".
                if ("女".equals(tx)) {
                    sex = 1 + "";
                } else {
                    sex = 0 + "";
                }
            }
        });
    }

    private ArrayList<String> location1Items = new ArrayList<>();
    private ArrayList<String> location1Items_id = new ArrayList<>();

    private void getArea() {
        // The stored user id is encrypted with Utils.encryptByPublicKey and sent with the request
        // as its key.
        String mUid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = com.lordenia.zy.thirteen.utils.Utils.encryptByPublicKey(mUid);
        } catch (Exception e1) {
        }

        try {
            HttpClient.get(activity,
                    false, "http://api.service.example/v13/save-me-activity-types", null, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Cancellation is told apart from other failures only by the
                            // exception's text, so any other message shows the generic retry
                            // toast.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                showToastMsg("取消了");
                            } else {
                                showToastMsg("网络不稳，请重试");
                            }


                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {

                            Utils.printLog("myContent:" + content);

                            try {
                                JSONObject object = new JSONObject(content);
                                // Only a "200" code parses the body into SMInfoBean. Any other
                                // code shows the data field as a toast, and a body that is not
                                // JSON is only printed.
                                if (object.getString("code").equals("200")) {
                                    SMInfoBean bean = new Gson().fromJson(content, SMInfoBean.class);
                                    // Index 0 is the no-limit entry with an empty id. This keeps
                                    // location1Items and location1Items_id parallel, so one picker
                                    // index reads both.
                                    location1Items.add("不限");
                                    location1Items_id.add("");
                                    for (int i = 0; i < bean.getData().getArea_list().size(); i++) {
                                        location1Items.add(bean.getData().getArea_list().get(i).getArea());
                                        location1Items_id.add(bean.getData().getArea_list().get(i).getAreaID());
                                    }
                                    // The picker is built only here, after the lists are filled,
                                    // which is why the tv_area click checks for null.
                                    initAddressData();
                                } else {
                                    showToastMsg(object.get("data").toString());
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

    private void initAddressData() {
        addressPicker = new OptionsPickerView(this);
        // Single-column picker that starts on index 0, the no-limit entry.
        addressPicker.setPicker(location1Items);
        addressPicker.setCancelable(true);
        addressPicker.setTitle("选择城市");
        addressPicker.setCyclic(false);
        addressPicker.setSelectOptions(0, 0);// 设置初始位置
        addressPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                address = location1Items.get(options1);
                // The id comes from the same index as the label, so choosing the first entry
                // stores the empty id.
                addressId = location1Items_id.get(options1);
                tvArea.setText(address);
            }
        });
    }


    private ArrayList<String> listAge1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> listAge2 = new ArrayList<>();

    /**
     * 年龄数据
     */
    private void initAgeData() {

        agePicker = new OptionsPickerView(this);
        // The loop makes 42 starts, 18 to 59. For start i the end column lists i+1 to 60, so start
        // 18 has 42 ends and start 59 has only "60".
        for (int i = 18; i < 60; i++) {
            listAge1.add("" + i);
            ArrayList<String> listAge2_2 = new ArrayList<>();
            for (int j = i + 1; j < 61; j++) {
                listAge2_2.add("" + j);
            }
            listAge2.add(listAge2_2);
        }

        agePicker.setPicker(listAge1, listAge2, true);
        agePicker.setTitle("选择年龄");
        agePicker.setCancelable(true);
        agePicker.setCyclic(false);
        // Index 2 of the first column is "20"; its end list begins at 21, so index 11 is "32".
        agePicker.setSelectOptions(2, 11);
        agePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Both ends are parsed back to ints, and the choice is stored only when start is
                // below end. Each end list begins at start+1, so every pair these lists offer
                // passes.
                if (Integer.parseInt(listAge1.get(options1)) < Integer.parseInt(listAge2.get(options1).get(option2))) {
                    age1 = "" + listAge1.get(options1);
                    age2 = "" + listAge2.get(options1).get(option2);
                    tvAge.setText(listAge1.get(options1) + " 至 " + listAge2.get(options1).get(option2) + " 岁");
                } else {
                    showToastMsg("请选择正确年龄范围");
                }
            }
        });
    }

}
