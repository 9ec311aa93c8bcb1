/*
 * Shows the user's membership region and lets them pick a new one from a two-level list fetched
 * from the server. initData fills the current area from the intent extra "area" and two saved
 * areas from preferences. initDatas then loads the list, fills four index-aligned lists and only
 * after that builds the picker. Confirming a choice stores address and addressId and sets
 * isChange. Leaving by the on-screen back button or the system back key returns both values with
 * result code -1, but only when isChange is true.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.AreaTBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseFragmentActivity {
    /**
     * Stays null until the area list has loaded, so tapping tvArea1 before then, or after a failed
     * load, does nothing.
     */
    OptionsPickerView locationPicker;
    @Bind(R.id.tv_area1)
    TextView tvArea1;
    @Bind(R.id.tv_area2)
    TextView tvArea2;
    @Bind(R.id.lr_2)
    LinearLayout lr2;
    @Bind(R.id.tv_area3)
    TextView tvArea3;
    @Bind(R.id.lr_3)
    LinearLayout lr3;
    /**
     * Index-aligned pairs: location1Items.get(i) and location1Items_id.get(i) are the name and id
     * of top-level area i. location2Items.get(i) and location2Items_id.get(i) hold that area's
     * children in the same order.
     */
    private ArrayList<String> location1Items = new ArrayList<>();
    private ArrayList<String> location1Items_id = new ArrayList<>();
    private ArrayList<ArrayList<String>> location2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> location2Items_id = new ArrayList<>();

    private String area2;
    private String area3;
    private String address;
    private String addressId;
    /**
     * Set only when the user confirms a picker choice; without it, backing out returns no result
     * and the caller keeps its value.
     */
    private boolean isChange = false;

    @Override
    public void setRes() {
        res = R.layout.activity_location;
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        title.setText("入会地区");
        back.setVisibility(View.VISIBLE);

        tvArea1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the picker exists only once the area list has loaded
                if (locationPicker != null) {
                    locationPicker.show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    Intent intent = new Intent();
                    intent.putExtra("addressId", addressId);
                    intent.putExtra("address", address);
                    // -1 is Activity.RESULT_OK; this mirrors onBackPressed so both ways out report
                    // the new choice.
                    setResult(-1, intent);
                }

                finish();
            }
        });

    }

    @Override
    public void initData() {

        area2 = PreferencesUtils.getString(getApplicationContext(), "address2");
        area3 = PreferencesUtils.getString(getApplicationContext(), "address3");
        tvArea1.setText(getIntent().getStringExtra("area"));
        // An empty saved area hides its whole row instead of showing a blank line.
        if (StringUtils.isEmpty(area2)) {
            lr2.setVisibility(View.GONE);
        } else {
            lr2.setVisibility(View.VISIBLE);
            tvArea2.setText(area2);
        }


        if (StringUtils.isEmpty(area3)) {
            lr3.setVisibility(View.GONE);
        } else {
            lr3.setVisibility(View.VISIBLE);
            tvArea3.setText(area3);
        }

        initDatas();
    }

    //地址选择器初始化
    private void initLocationData() {
        //选项选择器
        locationPicker = new OptionsPickerView<>(this);
        //设置二级联动效果
        locationPicker.setPicker(location1Items, location2Items, true);
        locationPicker.setCancelable(true);
        //弹出框的标题
        locationPicker.setTitle("选择城市");
        //设置是否循环滚动
        locationPicker.setCyclic(false);
        //设置默认选中项
        locationPicker.setSelectOptions(0, 0);
        //监听确定选择按钮
        locationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override

            public void onOptionsSelect(int option1, int option2, int option3) {
                // An empty child name means the top-level entry itself was chosen. For example,
                // with option1 = 2 and option2 = 0, if location2Items.get(2).get(0) is empty, the
                // address and id come from location1Items.get(2) and location1Items_id.get(2).
                if (StringUtils.isEmpty(location2Items.get(option1).get(option2)))
                {
                    // 返回的分别是二个级别的选中位置
                    address = location1Items.get(option1);
                    addressId = location1Items_id.get(option1);

                }else {

                    address = location2Items.get(option1).get(option2);
                    addressId = location2Items_id.get(option1).get(option2);
                }

                // The choice is only shown and held in fields here; it reaches the caller through
                // the result set on exit.
                tvArea1.setText(address);

                isChange = true;
            }
        });
    }

    private void initDatas() {

        try {
            Map<String, String> map = new HashMap<>();

            map.put("system_user_id", PreferencesUtils.getString(getApplicationContext(), "user_id"));

            HttpClient.get(activity, false, "http://app.service.example/v13/area-lists", map, ""
                    , new HttpResponseHandler() {


                        @Override
                        public void onFailure(Request request, IOException e) {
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

                                // On code "200" the whole body is parsed again with Gson into
                                // AreaTBean. Any other code shows the server's message and leaves
                                // the picker unbuilt.
                                if (object.getString("code").equals("200")) {
                                    Gson gson = new Gson();
                                    AreaTBean bean = gson.fromJson(content, AreaTBean.class);
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        location1Items.add(bean.getData().get(i).getArea());
                                        location1Items_id.add(bean.getData().get(i).getAreaID());
                                        // Child names and ids are collected into two new lists in
                                        // the same loop, so their indexes stay matched with each
                                        // other and with the parent index i.
                                        ArrayList<String> locaton2Items_01 = new ArrayList<>();
                                        ArrayList<String> locaton2Items_02 = new ArrayList<>();

                                        for (int j = 0; j < bean.getData().get(i).getChildren().size(); j++) {
                                            String city = bean.getData().get(i).getChildren().get(j).getArea();
                                            String cityID = bean.getData().get(i).getChildren().get(j).getAreaID();

                                            locaton2Items_01.add(city);
                                            locaton2Items_02.add(cityID);
                                        }


                                        location2Items.add(locaton2Items_01);
                                        location2Items_id.add(locaton2Items_02);
                                    }

                                    // Built only after all four lists are filled, since setPicker
                                    // takes these lists as its data.
                                    initLocationData();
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

    @Override
    public void onBackPressed() {

        // Same result handling as the on-screen back button, applied here to the system back key.
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("addressId", addressId);
            intent.putExtra("address", address);
            setResult(-1, intent);

        }

        super.onBackPressed();
    }
}
