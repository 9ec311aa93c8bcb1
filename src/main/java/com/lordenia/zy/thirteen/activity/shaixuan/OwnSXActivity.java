/*
 * Lets the user narrow the exclusive dates by city and by how recently they were published, and
 * returns both to the dates tab. initData restores a city passed in through the "address" extra
 * and builds the time picker from a fixed table of labels and day counts. It then fetches the city
 * names that fill the location picker. A selection only updates the address or time field and its
 * label. 完成 copies the fields into the result, and 取消 leaves without one.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 专属条件筛选: the city of the exclusive dates, by name (GET
 * v9/app-special-dating-sign-ups?area=1), and how recent they are. The dates tab opens it for
 * result (requestCode 1); "完成" returns "time", "address" and "addressId" (the city name; "" for
 * 不限).
 */
public class OwnSXActivity extends BaseFragmentActivity {
    private TextView tvAddress;
    private TextView tvTime;

    /**
     * The city name that is returned. "" means 不限, both by default and when row 0 of the location
     * picker is chosen.
     */
    private String address = "";
    /** Days back the dates may be published: "0" is any time. */
    private String time = "0";

    private OptionsPickerView locationPicker;
    private OptionsPickerView timePicker;
    /**
     * Holds 不限 followed by the city names from the answer, so any row i > 0 is the city itself.
     */
    private ArrayList<String> locationItems = new ArrayList<>();
    /**
     * timeItems are the labels shown and timeItems_id the day counts returned. Both are filled in
     * pairs, so they keep the same indexes.
     */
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
                Intent intent = new Intent();
                intent.putExtra("time", time);
                intent.putExtra("address", address);
                intent.putExtra("addressId", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.lr_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location picker appears only after the city list loads. Until then, or after
                // a failed load, the row does nothing.
                if (locationPicker != null) {
                    locationPicker.show();
                }
            }
        });
        findViewById(R.id.lr_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is created in initData before any tap can arrive, so no null check is
                // made.
                timePicker.show();
            }
        });
    }

    @Override
    public void initData() {
        // A city handed in by the caller is shown and kept, so 完成 without touching the picker
        // returns it again. The picker itself still starts on 不限.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("address"))) {
            address = getIntent().getStringExtra("address");
            tvAddress.setText(address);
        }
        // Each label is added with its day count at the same index. For example, 三天内 sits at index
        // 2 in both lists, so choosing it sets time to "3".
        timeItems.add("不限");
        timeItems_id.add("0");
        timeItems.add("一天内");
        timeItems_id.add("1");
        timeItems.add("三天内");
        timeItems_id.add("3");
        timeItems.add("一周内");
        timeItems_id.add("7");
        timePicker = new OptionsPickerView(OwnSXActivity.this);
        timePicker.setPicker(timeItems);
        timePicker.setTitle("发布时间");
        timePicker.setCancelable(true);
        timePicker.setCyclic(false);
        // Row 0 is 不限, which matches the default time of "0".
        timePicker.setSelectOptions(0);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                time = timeItems_id.get(options1);
                tvTime.setText(timeItems.get(options1));
            }
        });
        // The city list is fetched last, after the time picker exists. The location picker is
        // built when the answer arrives.
        getAddress();
    }

    private void getAddress() {
        try {
            HttpClient.get(activity, false, "http://app.service.example/v9/app-special-dating-sign-ups?area=1", null, "", new HttpResponseHandler() {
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
                    // Logs the whole raw answer.
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject res = new JSONObject(content);
                        if (res.getString("code").equals("200")) {
                            // data is read as a plain array of city-name strings, not as objects.
                            JSONArray areas = res.getJSONArray("data");
                            locationItems.add("不限");
                            for (int i = 0; i < areas.length(); i++) {
                                locationItems.add(areas.getString(i));
                            }
                            locationPicker = new OptionsPickerView(OwnSXActivity.this);
                            locationPicker.setPicker(locationItems);
                            locationPicker.setCancelable(true);
                            locationPicker.setTitle("选择城市");
                            locationPicker.setCyclic(false);
                            locationPicker.setSelectOptions(0);
                            locationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // Row 0 (不限) is stored as "" while its label still shows. Any
                                    // other row stores the city name itself.
                                    address = options1 == 0 ? "" : locationItems.get(options1);
                                    tvAddress.setText(locationItems.get(options1));
                                }
                            });
                        } else {
                            // On a non-200 code locationPicker stays null and the city row keeps
                            // doing nothing.
                            showToastMsg(res.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Anything thrown while the call is issued is only logged, and the screen is left
            // without a city picker.
            e.printStackTrace();
        }
    }
}
