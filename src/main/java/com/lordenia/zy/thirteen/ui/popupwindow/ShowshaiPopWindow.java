/*
 * Builds a filter bottom sheet. It holds an age range seek bar, grids for area, sex and
 * membership, and a "more" row that opens a city picker filled from a server request. Selections
 * live in static ConnectionIP fields rather than in this object, so they outlive a dismissed popup
 * and are read back when the next instance is built. The constructor runs initView and then
 * getArea. The picker is therefore created only when the asynchronous response arrives, and until
 * then the "more" row only closes the sheet. The confirm button runs the caller's listener and
 * does not dismiss the sheet itself.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.shaiGridAdapter;
import com.lordenia.zy.thirteen.adapter.shaiGridAdapterOne;
import com.lordenia.zy.thirteen.adapter.shaiGridAdapterThree;
import com.lordenia.zy.thirteen.bean.SMInfoBean;
import com.lordenia.zy.thirteen.bean.selectBean;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//筛选PopupWindow
public class ShowshaiPopWindow extends PopupWindow {

    private Activity context;
    private View mView;
    private OnClickListener listener;
    private RangeSeekBar rsb;
    private TextView tv_name, area_btn;
    private OptionsPickerView addressPicker;
    /**
     * address and addressId receive the latest picker selection. All of these start as empty
     * strings, not null.
     */
    private String address = "", addressId = "", age1 = "", age2 = "", isVip = "", sex = "";
    /**
     * These are parallel lists: the name at index i pairs with the area id at the same index.
     * Index 0 is the "no limit" entry, whose id is the empty string.
     */
    private ArrayList<String> location1Items = new ArrayList<>(), location1Items_id = new ArrayList<>();

    public ShowshaiPopWindow(Activity context, OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        getArea();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.item_shaixuan, null);
        TextView tv_sure = (TextView) mView.findViewById(R.id.shaixuan_sure);

        rsb = (RangeSeekBar) mView.findViewById(R.id.seekbar1);

        // Restores the saved age range, using 18 for a missing lower bound and 60 for a missing
        // upper bound. For example, AGE_START "" with AGE_END "35" gives 18 to 35. A non-empty
        // value must be an integer string, or parseInt throws.
        if (ConnectionIP.AGE_START.equals("") && !ConnectionIP.AGE_END.equals("")) {
            rsb.setValue(18, Integer.parseInt(ConnectionIP.AGE_END));
        } else if (!ConnectionIP.AGE_START.equals("") && ConnectionIP.AGE_END.equals("")) {
            rsb.setValue(Integer.parseInt(ConnectionIP.AGE_START), 60);
        } else if (ConnectionIP.AGE_START.equals("") && ConnectionIP.AGE_END.equals("")) {
            rsb.setValue(18, 60);
        } else {
            rsb.setValue(Integer.parseInt(ConnectionIP.AGE_START), Integer.parseInt(ConnectionIP.AGE_END));
        }

        rsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Values are truncated to whole years and written straight to the static fields.
                // Dragging therefore changes the stored filter immediately, even if the sheet is
                // dismissed without pressing confirm.
                ConnectionIP.AGE_START = String.valueOf((int) min);
                ConnectionIP.AGE_END = String.valueOf((int) max);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        tv_name = (TextView) mView.findViewById(R.id.area_more_name);
        area_btn = (TextView) mView.findViewById(R.id.tv_more_btn);
        LinearLayout lr_more = (LinearLayout) mView.findViewById(R.id.more_area);
        GridView grid_area = (GridView) mView.findViewById(R.id.grid_area);
        GridView grid_sex = (GridView) mView.findViewById(R.id.grid_sex);
        GridView grid_huiyuan = (GridView) mView.findViewById(R.id.grid_huiyuan);
        // The picker callback sets AREA_SELECTNUM to -1, so this branch shows the last picked city
        // name in the label when a new instance opens.
        if (ConnectionIP.AREA_SELECTNUM == -1) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(ConnectionIP.AREA_Name);
        }
        selectBean sb1 = new selectBean();
        String[] area = {"全部", "北京", "上海", "广东", "江苏", "浙江", "福建", "四川", "河北", "山东"};
        sb1.setTv_select(area);
        // Only the area adapter is handed tv_name and area_btn, the same two views the picker
        // callback toggles.
        shaiGridAdapter sga1 = new shaiGridAdapter(context, sb1, tv_name, area_btn);
        grid_area.setAdapter(sga1);

        selectBean sb2 = new selectBean();
        String[] sex = {"全部", "男生", "女生"};
        sb2.setTv_select(sex);
        shaiGridAdapterOne sga2 = new shaiGridAdapterOne(context, sb2);
        grid_sex.setAdapter(sga2);

        selectBean sb3 = new selectBean();
        String[] huiyuan = {"全部", "会员", "非会员"};
        sb3.setTv_select(huiyuan);
        shaiGridAdapterThree sga3 = new shaiGridAdapterThree(context, sb3);
        grid_huiyuan.setAdapter(sga3);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.S_SheetDialog_Animation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

        // Dismissing first closes the sheet before the picker appears and triggers the alpha
        // restore through the dismiss listener.
        lr_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // the picker exists only after the area list has been loaded
                if (addressPicker != null) {
                    addressPicker.show();
                }
            }
        });
        tv_sure.setOnClickListener(listener);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    private void showToastMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void getArea() {
        // The stored user id is encrypted and sent as the request key. If encryption throws, the
        // exception is swallowed and hKey stays empty.
        String mUid = PreferencesUtils.getString(context.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }
        try {
            // This call is asynchronous, and the picker is built only inside onSuccess, so
            // addressPicker stays null until a successful response arrives.
            HttpClient.get(context, false, "http://api.appserver.example/v13/save-me-activity-types", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is recognised by comparing the exception's whole toString text,
                    // so only that exact text produces the cancelled toast. Every other failure
                    // gets the retry message.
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
                        // code is compared as a string. Any other code shows the response's data
                        // field as a toast. A missing key raises JSONException, which is caught
                        // below and only printed.
                        if (object.getString("code").equals("200")) {
                            SMInfoBean bean = new Gson().fromJson(content, SMInfoBean.class);
                            // The lists are appended to and never cleared. Because getArea runs
                            // only from the constructor, each instance fills them once.
                            location1Items.add("不限");
                            location1Items_id.add("");
                            // For example, an area_list of two entries yields three picker rows:
                            // "no limit" with id "", then the two areas with their own ids.
                            for (int i = 0; i < bean.getData().getArea_list().size(); i++) {
                                location1Items.add(bean.getData().getArea_list().get(i).getArea());
                                location1Items_id.add(bean.getData().getArea_list().get(i).getAreaID());
                            }
                            initAddressData();
                        } else {
                            showToastMsg(object.get("data").toString());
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

    private void initAddressData() {
        addressPicker = new OptionsPickerView(context);
        // 选项1
        addressPicker.setPicker(location1Items);
        addressPicker.setCancelable(true);
        addressPicker.setTitle("选择城市");
        addressPicker.setCyclic(false);
        // The picker opens on index 0, the "no limit" row.
        addressPicker.setSelectOptions(0, 0);
        addressPicker.setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                Intent intent = new Intent();
                // sendBroadcast delivers asynchronously. Receivers therefore run only after this
                // callback has finished updating the static fields below.
                intent.setAction("com.get.area");
                context.sendBroadcast(intent);//发送广播
                // Picking index 0 stores an empty AREA_SELECT, while AREA_Name still receives the
                // "no limit" label.
                ConnectionIP.AREA_SELECT = location1Items_id.get(options1);
                ConnectionIP.AREA_SELECTNUM = -1;
                address = location1Items.get(options1);
                addressId = location1Items_id.get(options1);
                // The "more" button is hidden and the chosen name is shown in its place.
                // AREA_Name, together with AREA_SELECTNUM -1, lets the next instance show the name
                // again through the check in initView.
                area_btn.setVisibility(View.GONE);
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(address);
                ConnectionIP.AREA_Name = address;
            }
        });
    }
}
