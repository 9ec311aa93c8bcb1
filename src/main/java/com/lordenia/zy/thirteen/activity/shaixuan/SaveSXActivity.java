/*
 * Filter screen that lets the user pick an area and a sex, or tick a checkbox instead of a sex,
 * and hands the choice back to the caller. initData restores the last saved area from preferences
 * and fetches the area list over HTTP. On success it builds parallel name and id lists for a
 * two-level province/city picker, while the sex picker is built from a fixed list. The pickers
 * write into the shared fields address, addressId, sex and isSelf, which the right button returns
 * as result extras while saving the area for next time. The left button closes without setting a
 * result.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSXActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.lr_address)
    LinearLayout lrAddress;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.cb_baoshou)
    CheckBox cbBaoshou;
    /**
     * An empty sex or isSelf means no filter on that condition. address and addressId are filled
     * by initData and by the area picker.
     */
    private String sex="",isSelf="";
    private String address,addressId;
    private OptionsPickerView sexPicker;

    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<String> sexList = new ArrayList<>();
    private ArrayList<String> areaListId = new ArrayList<>();

        /*       城市选择             */

    OptionsPickerView locationPicker;
    //省
    private ArrayList<String> location1Items = new ArrayList<>();
    /**
     * Holds the ids at the same index as the names in location1Items.
     */
    private ArrayList<String> location1Items_id = new ArrayList<>();
    //市
    private ArrayList<ArrayList<String>> location2Items = new ArrayList<>();
    /**
     * Entry i holds the cities of province i, each list starting with "不限"; location2Items_id
     * mirrors it with ids.
     */
    private ArrayList<ArrayList<String>> location2Items_id = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_save_sx;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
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
                // The time extra is always "0", and the others carry the current field values as
                // they are; the sex filter travels under the key "sexFlag".
                intent.putExtra("time", "0");
                intent.putExtra("addressId", addressId);
                intent.putExtra("address", address);
                intent.putExtra("isSelf", isSelf);
                intent.putExtra("sexFlag",sex);
                setResult(RESULT_OK, intent);
                finish();
                // finish() does not end this method, so the area is still saved here and is read
                // back by initData on the next visit.
                PreferencesUtils.putString(getApplicationContext(), "save_address", address);
                PreferencesUtils.putString(getApplicationContext(), "save_address_id", addressId);
            }
        });

        cbBaoshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two conditions exclude each other, so ticking the box clears any chosen sex
                // and resets its label. Unticking only clears isSelf.
                if (cbBaoshou.isChecked()) {
                    isSelf = "1";
                    sex = "";
                    tvSex.setText("选择性别");
                } else {
                    isSelf = "";
                }
            }
        });
    }

    @Override
    public void initData() {
        // Defaults of "" mean no area was saved before.
        addressId = PreferencesUtils.getString(getApplicationContext(), "save_address_id", "");
        address = PreferencesUtils.getString(getApplicationContext(), "save_address", "");
        getAddress();
        initSexData();
    }

    /**
     * 城市
     */
    private void getAddress() {
        // The saved area is shown before the request returns, so the label reflects the last
        // choice even if loading fails.
        if (!StringUtils.isEmpty(address)) {
            tvAddress.setText(address);
        }
        areaList.clear();
        areaListId.clear();
        try {
            HttpClient.get(activity, false, "http://api.example/v13/area-lists/1", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart by its exception text; any other IOException
                    // shows the network message.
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
                        // The code is compared as a string. Any other value shows the server's
                        // message, and the picker is not built.
                        if (res.getString("code").equals("200")) {
                            AreaTBean AreaBean = new Gson().fromJson(content, AreaTBean.class);

                            //添加省列表不限项
                            location1Items.add("不限");
                            location1Items_id.add("");
                            ArrayList<String> locaton2Items_000 = new ArrayList<>();
                            ArrayList<String> locaton2Items_001 = new ArrayList<>();
                            locaton2Items_000.add("不限");
                            locaton2Items_001.add("");
                            location2Items.add(locaton2Items_000);
                            location2Items_id.add(locaton2Items_001);
                            for (int i = 0; i < AreaBean.getData().size(); i++) {
                                location1Items.add(AreaBean.getData().get(i).getArea());
                                location1Items_id.add(AreaBean.getData().get(i).getAreaID());
                                //添加城市列表不限项
                                ArrayList<String> locaton2Items_01 = new ArrayList<>();
                                ArrayList<String> locaton2Items_02 = new ArrayList<>();
                                locaton2Items_01.add("不限");
                                locaton2Items_02.add("");

                                for (int j = 0; j < AreaBean.getData().get(i).getChildren().size(); j++) {
                                    String city = AreaBean.getData().get(i).getChildren().get(j).getArea();
                                    String cityID = AreaBean.getData().get(i).getChildren().get(j).getAreaID();

                                    locaton2Items_01.add(city);
                                    locaton2Items_02.add(cityID);
                                }
                                location2Items.add(locaton2Items_01);
                                location2Items_id.add(locaton2Items_02);
                            }
                            //初始化城市选择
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
        locationPicker = new OptionsPickerView(SaveSXActivity.this);
        locationPicker.setPicker(location1Items, location2Items, true);
        locationPicker.setCancelable(true);
        locationPicker.setTitle("选择城市");
        locationPicker.setCyclic(false);
        locationPicker.setSelectOptions(0, 0);
        locationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Picking a city's "不限" entry falls back to the province. With the lists above,
                // (1, 0) gives A and idA, (1, 2) gives a2 and its id, and (0, 0) gives "不限" with
                // an empty id.
                if (StringUtils.isEmpty(location2Items.get(options1).get(option2)) || location2Items.get(options1).get(option2).equals("不限")) {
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
    private void initSexData() {
        sexPicker = new OptionsPickerView(SaveSXActivity.this);
        // Entries are appended, not reset, so each call to initSexData adds three more; initData
        // calls it once.
        sexList.add("男");
        sexList.add("女");
        sexList.add("不限");
        sexPicker.setPicker(sexList);
        sexPicker.setTitle("选择性别");
        sexPicker.setCancelable(true);
        sexPicker.setCyclic(false);
        sexPicker.setSelectOptions(0);
        sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Positions map to sex codes: 男 to "0", 女 to "1", and 不限 to "" (no filter).
                if (sexList.get(options1).equals("男")) {
                    sex = "0";
                } else if (sexList.get(options1).equals("女")) {
                    sex = "1";
                } else {
                    sex = "";
                }
                // Any sex choice, including 不限, unticks the checkbox, mirroring how the checkbox
                // handler clears sex.
                cbBaoshou.setChecked(false);
                isSelf = "";
                tvSex.setText(sexList.get(options1));
            }
        });
    }

    @OnClick({R.id.lr_address, R.id.lr_sex})
    public void onViewClicked(View view ) {
        switch (view.getId()) {
            case R.id.lr_address:
                // The null checks cover the area picker not being loaded yet; the sex picker is
                // already set in initData.
                if (locationPicker != null) {
                    locationPicker.show();
                }
                break;
            case R.id.lr_sex:
                if (sexPicker!=null) {
                    sexPicker.show();
                }
                break;
        }
    }
}
