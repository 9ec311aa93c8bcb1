/*
 * Filter screen for dates, with a time range and an area. The time picker is built locally with
 * day counts as ids. The area picker is built only after the area list has arrived from the
 * server: names and ids are kept in parallel lists, with "不限" at index 0 of every column. The
 * title-bar buttons either cancel or return the current time, address and addressId with
 * RESULT_OK.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.AreaTBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 觅约条件筛选: the area of the dates (GET v12/dating-areas) and how recent they are. The dates tab
 * opens it for result (requestCode 1) with the last "address" and "addressId"; "完成" returns
 * "time", "address" and "addressId".
 */
public class DateSXActivity extends BaseFragmentActivity {
    private TextView tvAddress;
    private TextView tvTime;

    /**
     * An empty addressId means no area is chosen, and "不限" picked from the picker also yields an
     * empty id.
     */
    private String address = "";
    private String addressId = "";
    /** Days back the dates may be published: "0" is any time. */
    private String time = "0";

    private OptionsPickerView locationPicker;
    private OptionsPickerView timePicker;
    /**
     * Parallel lists: index i of a name list and of its _id list always describe the same entry.
     */
    private ArrayList<String> location1Items = new ArrayList<>();
    private ArrayList<String> location1Items_id = new ArrayList<>();
    /**
     * Entry i holds the cities of province i from location1Items, each list starting with "不限".
     */
    private ArrayList<ArrayList<String>> location2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> location2Items_id = new ArrayList<>();
    private ArrayList<String> timeItems = new ArrayList<>();
    private ArrayList<String> timeItems_id = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_date_sx;
    }

    @Override
    public void initView() {
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_left.setText("取消");
        tv_right.setText("完成");
        title.setText("条件筛选");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three extras are always returned. time is "0" unless a range was picked on
                // this visit.
                Intent intent = new Intent();
                intent.putExtra("time", time);
                intent.putExtra("address", address);
                intent.putExtra("addressId", addressId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.lr_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // locationPicker stays null until the area list has loaded, so taps before that do
                // nothing.
                if (locationPicker != null) {
                    locationPicker.show();
                }
            }
        });
        findViewById(R.id.lr_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is built in initData, so it exists here.
                timePicker.show();
            }
        });
    }

    @Override
    public void initData() {
        // The previous area is restored only when its id is non-empty. The name is taken as
        // passed.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("addressId"))) {
            address = getIntent().getStringExtra("address");
            addressId = getIntent().getStringExtra("addressId");
            tvAddress.setText(address);
        }
        initTimeData();
        getAddress();
    }

    private void initTimeData() {
        timeItems.add("不限");
        timeItems_id.add("0");
        timeItems.add("一天内");
        timeItems_id.add("1");
        timeItems.add("三天内");
        timeItems_id.add("3");
        timeItems.add("一周内");
        timeItems_id.add("7");
        timePicker = new OptionsPickerView(DateSXActivity.this);
        timePicker.setPicker(timeItems);
        timePicker.setTitle("发布时间");
        timePicker.setCancelable(true);
        timePicker.setCyclic(false);
        // The time picker always starts on "不限", because no previous time is read from the intent.
        timePicker.setSelectOptions(0);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, options1 = 2 sets time to "3" and shows "三天内".
                time = timeItems_id.get(options1);
                tvTime.setText(timeItems.get(options1));
            }
        });
    }

    private void getAddress() {
        try {
            HttpClient.get(activity, false, "http://app.service.example/v12/dating-areas", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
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
                        JSONObject res = new JSONObject(content);
                        // Gson parsing and list building happen only on code 200. Any other code
                        // shows the server's message, and the area picker is never built.
                        if (res.getString("code").equals("200")) {
                            AreaTBean areaBean = new Gson().fromJson(content, AreaTBean.class);
                            // "不限" first, in both columns, with an empty id.
                            location1Items.add("不限");
                            location1Items_id.add("");
                            ArrayList<String> any = new ArrayList<>();
                            ArrayList<String> anyId = new ArrayList<>();
                            any.add("不限");
                            anyId.add("");
                            location2Items.add(any);
                            location2Items_id.add(anyId);
                            // For example, two provinces with three and zero cities give four
                            // province entries and city lists of sizes 1, 4 and 1.
                            for (int i = 0; i < areaBean.getData().size(); i++) {
                                location1Items.add(areaBean.getData().get(i).getArea());
                                location1Items_id.add(areaBean.getData().get(i).getAreaID());
                                ArrayList<String> cities = new ArrayList<>();
                                ArrayList<String> citiesId = new ArrayList<>();
                                cities.add("不限");
                                citiesId.add("");
                                for (int j = 0; j < areaBean.getData().get(i).getChildren().size(); j++) {
                                    cities.add(areaBean.getData().get(i).getChildren().get(j).getArea());
                                    citiesId.add(areaBean.getData().get(i).getChildren().get(j).getAreaID());
                                }
                                location2Items.add(cities);
                                location2Items_id.add(citiesId);
                            }
                            // The picker is created only after every list is filled, which is why
                            // the area row checks for null.
                            initLocationData();
                        } else {
                            showToastMsg(res.getString("message"));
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

    private void initLocationData() {
        locationPicker = new OptionsPickerView(DateSXActivity.this);
        locationPicker.setPicker(location1Items, location2Items, true);
        locationPicker.setCancelable(true);
        locationPicker.setTitle("选择城市");
        locationPicker.setCyclic(false);
        // The picker opens on province 0 and city 0, the "不限" entries, whatever area was restored.
        locationPicker.setSelectOptions(0, 0);
        locationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A city of "不限" stands for its whole province.
                if (location2Items.get(options1).get(option2).equals("不限")) {
                    address = location1Items.get(options1);
                    addressId = location1Items_id.get(options1);
                } else {
                    address = location2Items.get(options1).get(option2);
                    addressId = location2Items_id.get(options1).get(option2);
                }
                tvAddress.setText(address);
            }
        });
    }
}
