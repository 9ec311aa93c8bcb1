/*
 * Screen for composing and publishing a post made of text, up to nine images, an optional tag and
 * an optional city. initView binds the views, then initData either fixes the tag from the
 * launching intent or fetches selectable tags from the server. Image picking and preview return
 * through onActivityResult, where loadAdpater replaces the image list and re-encodes every image
 * into base64Imgs. A location dialog starts the location service and collects the city through
 * mListener. The publish button gathers the text, tag, location and images in sendInfo and posts
 * them, closing the screen on success.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.service.LocationService;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.ui.recycle.FullyGridLayoutManager;
import com.lordenia.zy.thirteen.ui.recycle.ItemTouchHelperCallback;
import com.lordenia.zy.thirteen.ui.recycle.RecycleViewAdapter;
import com.lordenia.zy.thirteen.ui.recycle.SpaceItemDecoration;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTrendsActivity extends BaseFragmentActivity {
    @Bind(R.id.edt_input)
    EditText edtInput;
    @Bind(R.id.add_photo)
    TextView addPhoto;
    @Bind(R.id.tv_img_count)
    TextView tvImgCount;
    @Bind(R.id.recycle_view)
    RecyclerView rv;
    @Bind(R.id.tv_Location)
    TextView tvLocation;
    @Bind(R.id.lr_mark)
    TagLayout lrMark;
    @Bind(R.id.lr_edt)
    LinearLayout lr_edt;
    @Bind(R.id.scroll)
    ScrollView scroll;

    /**
     * Request codes for the photo picker and the preview screen; both results carry a full
     * replacement list of paths.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Passed to the adapter at construction and changed in place by loadAdpater, which then
     * notifies the adapter.
     */
    private ArrayList<String> imagePaths = null;
    private RecycleViewAdapter adapter;
    private ImageCaptureManager captureManager;//图片处理
    /**
     * Text of the chosen tag; it stays empty until a tag is picked or supplied by the intent, and
     * an empty value keeps the tag out of the request.
     */
    private String strTagRadio = "";
    private String mTag;
    /**
     * Id of the previously checked tag button, used to reset its color; 0 means no button has been
     * checked yet.
     */
    private int oldTagId = 0;
    private RadioButton tagRadio;
    /**
     * All selected images encoded and joined with '@'; it is empty when no image is selected,
     * which leaves base64Images out of the request.
     */
    private String base64Imgs = "";
    private LocationService locationService;
    /**
     * Last city found by the location callback, or the placeholder text that sendInfo treats as no
     * location.
     */
    private String locationStr = "所在位置";
    /**
     * Status label in the location dialog; it stays null until the dialog is first opened.
     */
    private TextView tvDiaLocation;
    private boolean locationSuccess = false;

    @Override
    public void setRes() {
        res = com.lordenia.zy.thirteen.R.layout.activity_send_trends;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        // Keeps the window from resizing or panning when the keyboard appears, so the layout stays
        // put under the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        title.setText("发现");
        tv_right.setText("发布");
        tv_right.setTextColor(getResources().getColor(com.lordenia.zy.thirteen.R.color.theme_color));
        imagePaths = new ArrayList<>();
        // Nested scrolling is off so the surrounding ScrollView does the scrolling while the grid
        // lays out in three columns.
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new SpaceItemDecoration(5));
        rv.setLayoutManager(new FullyGridLayoutManager(activity, 3));
        adapter = new RecycleViewAdapter(activity, imagePaths);
        rv.setAdapter(adapter);
        // Attaches the touch gestures defined by ItemTouchHelperCallback, working on the adapter,
        // to the image grid.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rv);
        registerListener();
    }

    private void registerListener() {
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area dismisses the keyboard; returning false leaves the
                // event to the ScrollView, so scrolling still works.
                hideSoftKeyboard();
                edtInput.clearFocus();
                return false;
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs trimmed text or at least one image; when both are empty, nothing is
                // sent.
                if (edtInput.getText().toString().trim().equals("") && imagePaths.size() < 1) {
                    showToastMsg("发帖文字和图片不能全部为空");
                    return;
                }
                // The location label text is passed as is; sendInfo drops it while it still shows
                // the placeholder.
                sendInfo(edtInput.getText().toString().trim(), strTagRadio, tvLocation.getText().toString());
            }
        });
        adapter.setOnItemClickListener(new RecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the preview on the tapped image; the list it returns replaces imagePaths
                // in onActivityResult.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
        lrMark.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Restores the gray color of the previously checked button before highlighting the
                // new one; this is skipped on the first selection, while oldTagId is still 0.
                if (oldTagId != 0) {
                    tagRadio = (RadioButton) findViewById(oldTagId);
                    tagRadio.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                tagRadio = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                tagRadio.setTextColor(getResources().getColor(R.color.theme_color));
                // The button's label is what gets sent as the tag.
                strTagRadio = tagRadio.getText().toString();
                oldTagId = group.getCheckedRadioButtonId();
            }
        });
    }

    @Override
    public void initData() {
        mTag = getIntent().getStringExtra("mTag");
        // A tag passed in by the launching screen becomes the title and the fixed tag, and the tag
        // choices are hidden; otherwise the choices are loaded from the server.
        if (!StringUtils.isEmpty(mTag)) {
            title.setText(mTag);
            lrMark.setVisibility(View.GONE);
            strTagRadio = mTag;
        } else {
            getTags();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results leave the images untouched.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    // A captured photo is added to the gallery and then becomes the whole image
                    // list, replacing any earlier selection.
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);
                    }
                    break;
                case REQUEST_CAMERA_CODE:
                    // The picker returns the full selection, which was seeded with the current
                    // paths, so replacing the list keeps earlier images that are still selected.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdpater(list);
                    break;
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                    break;
            }
        }
    }

    /**
     * Replaces the shown images with paths and recomputes the upload string and the counter; paths
     * must not be null, since addAll would throw.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        imagePaths.addAll(paths);
        adapter.notifyDataSetChanged();
        if (paths.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < paths.size(); i++) {
                // Each path is encoded by Utils.bitmapToString and followed by '@'; two images A
                // and B build A@B@, and the next lines cut the last character to give A@B.
                stringBuffer.append(Utils.bitmapToString(paths.get(i)) + "@");
            }
            base64Imgs = stringBuffer.toString();
            base64Imgs = base64Imgs.substring(0, base64Imgs.length() - 1);
            // Shows the count against the limit of nine, so three images give 3/9张.
            tvImgCount.setText(paths.size() + "/9张");
        } else {
            base64Imgs = "";
            tvImgCount.setText("0/9张");
        }
    }

    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @OnClick({R.id.lr_edt, R.id.add_photo, R.id.tv_Location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_edt:
                edtInput.requestFocus();
                Utils.showSoftInput(activity);
                break;
            case R.id.add_photo:
                hideSoftKeyboard();
                // The picker is not opened once nine images are present, which matches the
                // picker's own limit of nine.
                if (adapter.getItemCount() == 9) {
                    showToastMsg("最多只能添加9张图片");
                    return;
                }
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setShowCarema(true); // 是否显示拍照
                intent.setMaxTotal(9); // 最多选择照片数量
                intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                break;
            case R.id.tv_Location:
                hideSoftKeyboard();
                chooseLocation();
                break;
        }
    }

    private void getTags() {
        try {
            // Each returned tag_name becomes a radio button appended to lrMark, whose change
            // listener then tracks the selection.
            HttpClient.get(activity, true, "http://service.example/v11/form-thread-tags", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognized by its exception text and reported separately
                    // from other network errors.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    JSONObject object;
                    try {
                        object = new JSONObject(content);
                        // Only code 200 fills the tag group; any other code shows a retry message
                        // and leaves the group empty.
                        if (Integer.parseInt(object.get("code").toString()) == 200) {//请求成功
                            JSONArray data = (JSONArray) object.get("data");
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object1 = (JSONObject) data.get(i);
                                    // Inflated with no parent, then added to lrMark so that it
                                    // joins the group's checked-state handling.
                                    RadioButton tv = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.tag_radio_button, null);
                                    tv.setText(object1.getString("tag_name"));
                                    lrMark.addView(tv);
                                }
                            }
                        } else {
                            showToastMsg("请稍后重试");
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

    private void chooseLocation() {
        // Each call builds a new dialog and restarts the location lookup; the dialog's status view
        // shows progress and later the city.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogBackground).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        window.findViewById(R.id.location).setVisibility(View.GONE);
        tvDiaLocation = (TextView) window.findViewById(R.id.cancel);
        TextView tvNoloc = (TextView) window.findViewById(R.id.no_location);
        tvNoloc.setText("不显示位置");
        // Choosing no location puts the placeholder back, which sendInfo leaves out of the
        // request.
        tvNoloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLocation.setText("所在位置");
                alertDialog.cancel();
            }
        });
        tvDiaLocation.setGravity(Gravity.CENTER);
        tvDiaLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever locationStr holds when tapped: the found city, or the
                // placeholder if no lookup has succeeded.
                tvLocation.setText(locationStr);
                alertDialog.cancel();
            }
        });
        locationService = ((AppContext) getApplication()).locationService;
        // The listener is registered each time the dialog opens and removed in onCancel; both
        // buttons call cancel rather than dismiss, so that cleanup also runs after a choice.
        locationService.registerListener(mListener); //注册监听函数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        tvDiaLocation.setText("定位中..");
        locationService.start();// 定位SDK
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                locationService.unregisterListener(mListener);
                locationService.stop();
            }
        });
    }

    /**
     * Latitude and longitude of the last fix that included a city.
     */
    private double nowPlaceX = 0.0;
    private double nowPlaceY = 0.0;
    /*****
     * 定位结果回调
     *
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 167: 服务端定位失败
            if (location != null && location.getLocType() != 167) {
                // Results are applied only once the dialog has created its status view.
                if (tvDiaLocation != null) {
                    // A fix without a city name counts as a failure: the placeholder is restored,
                    // so no address is sent.
                    if (!TextUtils.isEmpty(location.getCity())) {
                        locationStr = location.getCity();
                        tvDiaLocation.setText(location.getCity());
                        nowPlaceX = location.getLatitude();
                        nowPlaceY = location.getLongitude();
                        locationSuccess = true;

                    } else {
                        locationStr = "所在位置";
                        tvDiaLocation.setText("定位失败");
                    }
                }
            }
        }
    };

    private void sendInfo(String content, String tag, String location) {
        // The stored user id is sent in the form and, encrypted with the public key, as the
        // request key; if encryption throws, hKey stays empty and the post is still attempted.
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", uid);
            map.put("sex", PreferencesUtils.getString(activity.getApplicationContext(), "sex"));
            // Only non-empty values are added, so the server receives no key for a missing tag,
            // text or image set.
            if (!tag.equals("")) {
                map.put("tag", tag);
            }
            if (!content.equals("")) {
                map.put("content", content);
            }
            if (!base64Imgs.equals("")) {
                map.put("base64Images", base64Imgs);
            }
            // The placeholder text means no location was chosen, so it is never sent as an
            // address.
            if (!location.equals("") && !location.equals("所在位置")) {
                map.put("address", location);
            }
            Utils.printLog("myContent:" + map);
                HttpClient.post(activity, true, "http://service.example/v11/form-threads", map, hKey, new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Same cancellation check as in getTags, but the toast goes through Utils
                        // with the activity context.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(activity, "取消了");
                        } else {
                            Utils.ToastMessage(activity, "网络不稳，请重试");
                        }
                        Utils.printLog("zyrequest:" + request + ",e:" + e);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Utils.printLog("myContent:" + content);
                        JSONObject object;
                        try {
                            object = new JSONObject(content);
                            // Here the code is compared as a string; on 200 the screen closes and
                            // shows a success toast, and otherwise the server's message is shown.
                            if (object.get("code").toString().equals("200")) {
                                finish();
                                showToastMsg("发布成功");
                            } else {
                                showToastMsg(object.get("message").toString());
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
