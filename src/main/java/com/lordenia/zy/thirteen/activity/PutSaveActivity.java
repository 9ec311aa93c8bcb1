/*
 * Screen for publishing a help request. The user picks an area, an end time and an activity type,
 * types a text and attaches up to 3 photos, then confirms through a popup that shows the coin
 * balance before the form is posted. initView wires the photo grid and the listeners. initData
 * reads the user id, builds the time picker and fetches activity types and areas; only the success
 * of that fetch fills the shared lists and creates the two option pickers, which the click handler
 * checks for null. Picker callbacks, the text watcher and photo results store address, addressId,
 * transferdate, content and base64Imgs in fields, which putInfo validates and sends.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.SMInfoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TimePickerView.TimePickerView;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.ui.recycle.FullyGridLayoutManager;
import com.lordenia.zy.thirteen.ui.recycle.ItemTouchHelperCallback;
import com.lordenia.zy.thirteen.ui.recycle.RecycleViewAdapter;
import com.lordenia.zy.thirteen.ui.recycle.SpaceItemDecoration;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布救我
 */

public class PutSaveActivity extends BaseFragmentActivity {


    /**
     * Gives the base class this screen's layout through its res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_put_save;
    }

    @Bind(R.id.tv_address)
    TextView tvAddress; //地址
    @Bind(R.id.tv_time)
    TextView tvTime;  //时间

    @Bind(R.id.edt_input)
    EditText edtInput;   //输入框
    @Bind(R.id.tv_count)
    TextView tvCount;

    @Bind(R.id.lr_edt)
    LinearLayout lrEdt;   //输入框父布局

    @Bind(R.id.add_photo)
    TextView tvAddImg;     //添加照片

    @Bind(R.id.recycle_view)
    RecyclerView rv;
    @Bind(R.id.srcoll)
    ScrollView srcoll;

    @Bind(R.id.tv_activity)
    TextView tvActivity;




    /**
     * back, title, tv_left, tv_right and activity come from the base class. imagePaths must exist
     * before the adapter is created, because the adapter is handed this list and loadAdpater later
     * refills the same list object before calling notifyDataSetChanged.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);

        back.setVisibility(View.GONE);
        title.setText("发布救我");
        tv_right.setText("发布");
        tv_left.setText("取消");
        tv_right.setTextColor(getResources().getColor(R.color.theme_color));
        imagePaths = new ArrayList<>();
        rv.setNestedScrollingEnabled(false);
         //解决得奖父scrollview滑动不顺畅的解决方案
        rv.addItemDecoration(new SpaceItemDecoration(5));
        // Three columns match the three-photo limit enforced in onViewClicked.
        rv.setLayoutManager(new FullyGridLayoutManager(activity, 3));

        adapter = new RecycleViewAdapter(activity, imagePaths);
        rv.setAdapter(adapter);
        // Attaches the touch gestures defined by ItemTouchHelperCallback to the photo grid.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter));
        helper.attachToRecyclerView(rv);

        // Must run after the adapter exists, because registerListner sets the adapter's item-click
        // listener.
        registerListner();

    }


    /**
     * getTime() here is the no-argument overload that builds the time picker. getActivityTypes
     * starts the request whose success creates both option pickers.
     */
    @Override
    public void initData() {
        mUid = PreferencesUtils.getString(getApplicationContext(), "user_id"); //获取用户ID
        getTime();//初始化日期控件
        getActivityTypes();
    }


    private void registerListner(){
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //取消
            }
        });

        //点击空白处隐藏键盘
        srcoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edtInput.clearFocus();
                hideSoftKeyboard();
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        //查看图片
        adapter.setOnItemClickListener(new RecycleViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Opens the preview at the tapped photo. Its result comes back under
                // REQUEST_PREVIEW_CODE and replaces imagePaths.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });

        edtInput.addTextChangedListener(new EdtListener()); //监听输入框

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                //发布救我之前，弹出pop显示余额
                if (bean==null){
                    showToastMsg("未获取活动，请重试");
                    getActivityTypes();
                    return;
                }

                // listener opens RemindActivity, and payListener dismisses the popup and calls
                // putInfo. The balance is concatenated onto an empty string so it is passed as
                // text.
                tuijianPopWindow = new ShowTuijianPopWindow(activity,""+bean.getData().getCoin(), listener,payListener);
                tuijianPopWindow.showPopupWindow(v); //显示

            }
        });
    }



    //发布救我悬浮框
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * The form is sent only through this confirm button. Validation happens inside putInfo, so an
     * incomplete form still closes the popup before the error toast appears.
     */
    View.OnClickListener payListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tuijianPopWindow.dismiss();
            putInfo();

        }
    };

    /**
     * Opens RemindActivity with flag 1 and leaves the popup open.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity,RemindActivity.class).putExtra("flag",1));
        }
    };



    /**
     * Shared handler for the rows wired in the view binder. Every branch except the input row
     * hides the keyboard and removes focus from the input first.
     */
    @OnClick({R.id.tv_address, R.id.tv_time, R.id.lr_edt, R.id.add_photo,R.id.lr_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address: //设置联动

                hideSoftKeyboard();
                edtInput.clearFocus();

                // Logs how many first-level areas are loaded so far.
                Log.e("33","地点:"+location1Items.size());
                // addressPicker is created only in initAddressData after a successful load. Until
                // then it is null, so this tap starts the request again.
                if (addressPicker==null){
                    showToastMsg("未获取活动，请重试");
                    getActivityTypes();
                }else {
                    addressPicker.show();
                }

                break;

            case R.id.tv_time:   //设置时间
                hideSoftKeyboard();
                edtInput.clearFocus();
                // Resets the picker to the current moment each time it opens, so an earlier choice
                // is not shown again.
                timePickerView.setTime(new Date(System.currentTimeMillis()));
                timePickerView.show();

                break;

            case R.id.lr_edt:  //设置Edt
                // Tapping anywhere in the input's container focuses the field and opens the
                // keyboard.
                edtInput.requestFocus();
                Utils.showSoftInput(activity);

                break;

            case R.id.lr_activity:
                hideSoftKeyboard();
                edtInput.clearFocus();
                // The picker is built only after getActivityTypes succeeds. Tapping the row while it
                // is still null starts the request again, and the user has to tap once more
                // afterwards.
                if (activityPicker==null){
                    showToastMsg("未获取活动，请重试");
                    getActivityTypes();
                }else {
                    activityPicker.show();  //显示活动对话框
                }
                break;

            case R.id.add_photo:  //添加图片
                hideSoftKeyboard();
                edtInput.clearFocus();
                // Counts what the adapter shows; with 3 photos the picker is not opened. Otherwise
                // the picker is preselected with imagePaths and capped at 3 in total, and its
                // result replaces the whole list.
                if (adapter.getItemCount()==3){
                    showToastMsg("最多只能添加3张图片");
                }else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); //是否显示拍照
                    intent.setMaxTotal(3);     //最多选择照片数量
                    intent.setSelectedPaths(imagePaths);  //已选中的照片地址， 用于从资源选择图片, 拍照完成回传结果给这个.
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }

                break;
        }
    }


    /**
     * 图片列表
     */
    private RecycleViewAdapter adapter;
    /**
     * Request codes that tell picker results apart from preview results in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private ImageCaptureManager captureManager;
    /**
     * The same list is shared with the adapter; loadAdpater replaces its contents in place.
     */
    private ArrayList<String> imagePaths = null;

    /**
     * Cancelled or failed results are ignored, so the current photos stay. Picker and preview
     * results each carry the full selection, which replaces the list instead of being appended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK){
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                loadAdpater(list);
                break;

            case REQUEST_PREVIEW_CODE:
                ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                loadAdpater(ListExtra);
                break;
            // For request code 1, the current capture path, when there is one, is registered with
            // the gallery and becomes the only photo.
            case 1: //拍照返回
                if (captureManager.getCurrentPhotoPath() != null) {
                    captureManager.galleryAddPic();
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(captureManager.getCurrentPhotoPath());
                    loadAdpater(paths);
                }
                break;
        }
    }

    /**
     * Encoded photos joined by '&'. putInfo sends it as the photos field; it is empty when no
     * photo is chosen.
     */
    private String base64Imgs="";
    /**
     * Replaces the shared list's contents, refreshes the grid and rebuilds base64Imgs. Example:
     * two paths encoding to A and B give 'A&B&' from the loop, and the substring drops the last
     * character to leave 'A&B'. An empty list sets base64Imgs to empty, which also keeps the
     * substring from running on a zero-length string.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);

        try {
            // Logs the new list as JSON; any failure is only printed.
            Log.e("--",new JSONArray(imagePaths)+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
        if (paths.size()>0){

            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<paths.size();i++){
                stringBuffer.append(Utils.bitmapToString(paths.get(i))+"&");
            }
            base64Imgs=stringBuffer.toString();
            base64Imgs=base64Imgs.substring(0,base64Imgs.length()-1);

        }else{
            base64Imgs="";
        }


    }


    //EditText 监听器
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Shows n/100 while there is text and the range hint when the field is empty. At exactly
         * 100 characters the counter turns red and a toast appears. content is stored trimmed, so
         * text made only of spaces counts as empty in putInfo.
         */
        @Override
        public void afterTextChanged(Editable s) {

            if (s.length()>0){
                tvCount.setText(s.length()+"/100");
            }else {
                tvCount.setText("1~100");
            }

            if(s.length()==100){
                tvCount.setTextColor(getResources().getColor(R.color.red));
                showToastMsg("最多输入100字哟~");
            }else{
                tvCount.setTextColor(getResources().getColor(R.color.text_color_gray));
            }

            content=edtInput.getText().toString().trim();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to the layout's views after super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * Trimmed input text, set by EdtListener; null until the first edit.
     */
    private String content; //发布救我内容
    /**
     * Filled in initData, but putInfo and getActivityTypes read the id again into locals.
     */
    private String mUid = "";



    /**
     * 将图片和信息上传至服务器
     */
    private void putInfo(){
        // This local shadows the field. The id is encrypted into hKey, which goes with the
        // request; if encryption throws, hKey stays empty and the request is still sent.
        String mUid = PreferencesUtils.getString(getApplicationContext(), "user_id");

        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUid);
        } catch (Exception e) {
        }

        // The checks run in a fixed order, and only the first failing one is shown: area, time,
        // text, at least one photo, then activity. Nothing is sent unless all of them pass.
        if (StringUtils.isEmpty(address)){
            showToastMsg("地点不能为空");
        }else if(StringUtils.isEmpty(transferdate)){
            showToastMsg("时间不能为空");
        }else if (StringUtils.isEmpty(content)){
            showToastMsg("要求不能为空");
        }else if(adapter.getItemCount()==0){
            showToastMsg("您还未选择图片");
        }else if (StringUtils.isEmpty(tvActivity.getText().toString().trim())){
            showToastMsg("您还未选择活动");
        }else {
            try {

                Map<String, String> map = new HashMap<>();
                // photos carries the '&'-joined encodings from loadAdpater. area_one is the id
                // chosen in the address picker, which is a first-level id when that area has no
                // children.
                map.put("photos", base64Imgs+"");
                map.put("activity_type", tvActivity.getText().toString().trim()+"");
                map.put("area_one",addressId+"");
                map.put("hope_require", content);  //活动要求
                // end_time is the first 10 characters of the timestamp string that getTime(Date)
                // stores.
                map.put("end_time", transferdate.toString().substring(0,10));
                HttpClient.post(activity, true, "https://app.example/v13/save-me-infos", map, hKey, new HttpResponseHandler() {

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A cancelled call is recognised by the exception's string form; every
                        // other failure gets the retry toast.
                        if ((e + "").equals("java.io.IOException: Canceled")) {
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
                            // On code "200" the screen closes and the server's message is shown.
                            // Any other code keeps the screen open with that message.
                            if (object.getString("code").equals("200")) {
                                finish();
                                showToastMsg(object.get("message")+"");
                            } else {
                                showToastMsg(object.get("message")+"");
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


    private JSONObject mJsonObj;
    /**
     * Parallel lists for the address picker. Index i of location1Items and location1Items_id is
     * one top-level area, and index i of location2Items and location2Items_id holds its children's
     * names and ids in the same order.
     */
    private ArrayList<String> location1Items= new ArrayList<>(); //第一集数据
    private ArrayList<String> location1Items_id= new ArrayList<>(); //第一集数据
    private ArrayList<ArrayList<String>> location2Items= new ArrayList<>(); //第二级数据
    private ArrayList<ArrayList<String>> location2Items_id= new ArrayList<>(); //第二级数据


    /**
     * 从assets中获取数据并且解析
     */
    private void initJsonData() {//解析数据
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/" + "area.json");
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "utf-8"));
            }
            is.close();

            mJsonObj = new JSONObject(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void areaDatas(){
        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("mylist");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("state");// 省名字
                location1Items.add(province);

                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("cities");
                } catch (Exception e1) {
                    continue;
                }
                ArrayList<String> locaton2Items_01 = new ArrayList<>(); //存放第二季数据信息
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("city");    // 市名字
                    locaton2Items_01.add(city);
                }
                location2Items.add(locaton2Items_01);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mJsonObj = null;
    }

    /**
     * Display name of the chosen area; null until an area is picked.
     */
    private String address;
    private TimePickerView timePickerView;
    /**
     * Builds the month-day-hour-minute picker once. A choice is accepted only if it is not earlier
     * than now and at most 91 days ahead. An accepted choice sets tvTime and transferdate; a
     * rejected one only shows a toast and keeps the previous values.
     */
    private void getTime(){

        /**
         * 默认展示的是月日时分
         */
        timePickerView=new TimePickerView(activity, TimePickerView.Type.MONTH_DAY_HOUR_MIN );
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

               Date currentDate=new Date(System.currentTimeMillis());
                // codeNum is the gap in seconds, compared with 60*60*24*91 = 7862400. Example: a
                // choice two hours ahead gives 7200, so it is accepted; a choice 92 days ahead
                // gives 7948800 and is rejected.
                int codeNum=(int)((date.getTime()-currentDate.getTime())/1000); //换成秒

                if (date.getTime()<currentDate.getTime()){
                    showToastMsg("选择日期须大于当前日期");
                }else if(codeNum>(60*60*24*91)){
                    showToastMsg("请选择三个月内的时间");
                } else {

                    String time=getTime(date);
                    tvTime.setText(time);
                }
            }
        });
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("选择时间");
    }

    private String transferdate="";
    /**
     * Puts the current year in place of the picked date's year. For a value formatted as
     * yyyy-MM-dd HH:mm:ss, substring(4,16) keeps '-MM-dd HH:mm', and the current year is put in
     * front. That string is returned for display. With ':00' appended, it is converted into the
     * timestamp string kept in transferdate.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        /**
         * 年份换成当年，并记录时间戳
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        String dateStr = format.format(date);
        String yearStr = dateStr.substring(4, 16);
        String curyearStr = year +yearStr;

        transferdate=Utils.date2TimeStamp(curyearStr+":00")+"";

        return curyearStr;
    }


    /**
     * 时间戳转换
     * @param longTime
     * @return
     */
    public static String getDateToString(long longTime) {
        // Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        Date d = new Date(longTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }


    /**
     * Parsed response of the activity-type fetch. Its presence is what the publish button checks
     * before showing the popup.
     */
    private SMInfoBean bean;
    /**
     * Id that goes with address and is sent as area_one.
     */
    private String addressId;

    /**
     * Fetches the activity types, the area tree and the coin balance. On code "200" the body is
     * parsed into bean, the types are appended to activityItems and each area is appended to the
     * parallel location lists, then both pickers are built. Any other code shows the response's
     * data field. The lists are appended to, not cleared, on each success.
     */
    private void getActivityTypes(){
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }

        try {
            HttpClient.get(activity, false, "https://app.example/v13/save-me-activity-types", null,hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if ((e + "").equals("java.io.IOException: Canceled")) {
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
                        if (object.getString("code").equals("200")) {

                            bean=new Gson().fromJson(content,SMInfoBean.class);

                            for (int i=0;i<bean.getData().getActivity_type().size();i++){
                                activityItems.add(bean.getData().getActivity_type().get(i));
                            }

                            for (int i=0;i<bean.getData().getArea_list().size();i++){
                                location1Items.add(bean.getData().getArea_list().get(i).getArea());
                                location1Items_id.add(bean.getData().getArea_list().get(i).getAreaID());
                                ArrayList<String> locaton2Items_01 = new ArrayList<>();
                                ArrayList<String> locaton2Items_02 = new ArrayList<>();

                                // An area with no children gets itself as its only second-level
                                // entry, together with its own id. This way every first-level
                                // index has at least one second-level item for the picker.
                                if ( bean.getData().getArea_list().get(i).getChildren().size()==0){
                                    String city=bean.getData().getArea_list().get(i).getArea();
                                    String cityID=bean.getData().getArea_list().get(i).getAreaID();
                                    locaton2Items_01.add(city);
                                    locaton2Items_02.add(cityID);
                                }else{
                                    for (int j=0;j<bean.getData().getArea_list().get(i).getChildren().size();j++){
                                        String city=bean.getData().getArea_list().get(i).getChildren().get(j).getArea();

                                        String cityID=bean.getData().getArea_list().get(i).getChildren().get(j).getAreaID();

                                        locaton2Items_01.add(city);
                                        locaton2Items_02.add(cityID);

                                    }
                                }

                                location2Items.add(locaton2Items_01);
                                location2Items_id.add(locaton2Items_02);

                            }

                            // The pickers are created only after the lists are filled, and the
                            // null checks in onViewClicked rely on this.
                            initActivityData();  //获取活动列表
                            initAddressData();  //获取地区列表

                        } else {
                            showToastMsg(object.get("data")+"");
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



    /**
     * Null until getActivityTypes succeeds.
     */
    private OptionsPickerView addressPicker; //配置地区
    /**
     * Builds the two-level area picker from the parallel lists, starting at the first entry of
     * each level. The true passed to setPicker links the second column to the first.
     */
    private void initAddressData(){
        addressPicker = new OptionsPickerView<>(this);
        addressPicker.setPicker(location1Items,location2Items,true);
        addressPicker.setCancelable(true);
        addressPicker.setTitle("选择城市");
        addressPicker.setCyclic(false);
        addressPicker.setSelectOptions(0,0);
        addressPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1,int option2, int options3){
                // If the second-level entry is empty, the first-level name and id are used
                // instead. Both lists were filled at the same indices in getActivityTypes, so they
                // line up.
                if (StringUtils.isEmpty(location2Items.get(options1).get(option2))){
                    address=location1Items.get(options1);
                    addressId=location1Items_id.get(options1);
                }else {
                    address=location2Items.get(options1).get(option2);
                    addressId=location2Items_id.get(options1).get(option2);
                }
                // Only the name is shown; putInfo sends the matching id kept in addressId.
                tvAddress.setText(address);

            }
        });
    }

    /**
     * 获取活动数据
     */
    private OptionsPickerView activityPicker;
    /**
     * Activity type names appended by getActivityTypes.
     */
    private ArrayList<String> activityItems= new ArrayList<>(); //活动数据
    /**
     * Single-level picker over activityItems. The chosen name goes into tvActivity, whose text
     * putInfo both checks and sends as activity_type.
     */
    private void initActivityData(){
        activityPicker = new OptionsPickerView<>(this);
        activityPicker.setPicker(activityItems);
        activityPicker.setTitle("选择活动");
        activityPicker.setCancelable(true);
        activityPicker.setCyclic(false);
        activityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvActivity.setText(activityItems.get(options1));
            }
        });
    }

}
