/*
 * Lets the user pick a flop area and a popularity order through two wheel pickers, then returns
 * both to the caller. initData builds the order picker at once and fetches the areas, so the area
 * picker exists only after that fetch succeeds. Each picker's listener writes one field (addressId
 * or time) and its label, and 完成 copies those fields into the result intent. 取消 finishes with no
 * result. Both fields start at their 不限 values, so 完成 with nothing chosen returns "" and "不限".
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
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻牌筛选: the area to turn over men's cards in (GET v12/flop-areas, or 不限) and their order by
 * popularity. 完成 hands both back to the flop tab: "addressId" is the area's id, empty for 不限,
 * and "time" is the order chosen, where "从高到低" puts the most liked first.
 */
public class FanPaiSXActivity extends BaseFragmentActivity {

    private TextView tvAddress;
    private TextView tvTime;
    /**
     * Returned as "addressId". It stays "" until an area other than 不限 is picked, and picking row
     * 0 sets it back to "".
     */
    private String addressId = "";
    /**
     * The label of the chosen order, returned unchanged as "time": either "不限" or "从高到低".
     */
    private String time = "不限";

    /**
     * areaList and areaListId are parallel lists. Index i of one names the area whose id sits at
     * index i of the other, with 不限 and "" at index 0.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<String> areaListId = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();
    private OptionsPickerView areaPicker;
    private OptionsPickerView timePicker;

    @Override
    public void setRes() {
        res = R.layout.activity_fanpai_sx;
    }

    @Override
    public void initView() {
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText("取消");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        title.setText("翻牌筛选");
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);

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
                intent.putExtra("addressId", addressId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.lr_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaPicker is built only after the area request succeeds. Before that, or after
                // a failed request, the tap is ignored.
                if (areaPicker != null) {
                    areaPicker.show();
                }
            }
        });
        findViewById(R.id.lr_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is built synchronously in initData, so it exists before this row can
                // be tapped.
                timePicker.show();
            }
        });
    }

    @Override
    public void initData() {
        initTimeData();
        getAddress();
    }

    /** The areas men can be looked for in, after 不限. */
    private void getAddress() {
        HttpClient.get(activity, false, "http://api.example/v12/flop-areas", null, "", new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A cancelled call is told apart from other failures only by its exact toString
                // text.
                if (e.toString().equals("java.io.IOException: Canceled")) {
                    showToastMsg("取消了");
                } else {
                    showToastMsg("网络不稳，请重试");
                }
                Utils.printLog("zyrequest:" + request + ",e:" + e);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject res = new JSONObject(content);
                    if (res.getString("code").equals("200")) {
                        AreaTBean bean = new Gson().fromJson(content, AreaTBean.class);
                        // 不限 goes in first so that picker row 0 maps to an empty id. The server's
                        // areas follow at indexes 1..n, in the order of the answer.
                        areaList.add("不限");
                        areaListId.add("");
                        for (int i = 0; i < bean.getData().size(); i++) {
                            areaList.add(bean.getData().get(i).getArea());
                            areaListId.add(bean.getData().get(i).getAreaID());
                        }
                        // The picker is built here, after both lists are filled, so its rows line
                        // up with areaListId.
                        initAreaData();
                    } else {
                        // On a non-200 code the lists stay empty and no area picker is made.
                        showToastMsg(res.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAreaData() {
        areaPicker = new OptionsPickerView(FanPaiSXActivity.this);
        areaPicker.setPicker(areaList);
        areaPicker.setTitle("选择地区");
        areaPicker.setCancelable(true);
        areaPicker.setCyclic(false);
        // Starts on row 0 (不限), which matches the empty default of addressId.
        areaPicker.setSelectOptions(0);
        areaPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes both lists. For example, row 2 sends the id of the second area
                // in the answer.
                addressId = areaListId.get(options1);
                tvAddress.setText(areaList.get(options1));
            }
        });
    }

    private void initTimeData() {
        timeList.add("不限");
        timeList.add("从高到低");
        timePicker = new OptionsPickerView(FanPaiSXActivity.this);
        timePicker.setPicker(timeList);
        timePicker.setTitle("人气");
        timePicker.setCancelable(true);
        timePicker.setCyclic(false);
        timePicker.setSelectOptions(0);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label itself is what gets returned, so the caller must compare against these
                // exact strings.
                time = timeList.get(options1);
                tvTime.setText(time);
            }
        });
    }
}
