/*
 * Collects a new user's avatar, nickname, gender, birthday and area, posts them as a registration
 * request, and on success stores the returned profile in preferences and logs into the Hyphenate
 * chat client before opening MainActivity. The avatar comes from the camera, after storage and
 * camera permission checks, or from the gallery. It then passes through the system crop activity
 * into a fixed file, which is both shown and later encoded for the request; isHeader records that
 * this worked. Gender and birthday come from picker views, and gender needs a confirmation dialog
 * as well. The area list is fetched from the server on the first tap of the address field and
 * feeds addressPicker; register refuses to send until avatar, nickname, gender and birthday are
 * all set.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.bean.AreaBean;
import com.lordenia.zy.thirteen.bean.LoginInfoBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.TimePickerView.TimePickerView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInfo extends BaseFragmentActivity {


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.img_header)
    ImageView imgHeader;
    @Bind(R.id.edt_user)
    EditText edtUser;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_bir)
    TextView tvBir;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * Output file of the crop step; its name matches the fixed path that setImageToHeadView and
     * register read the avatar back from.
     */
    private File cropFile;
    private Activity activity;
    private InputMethodManager imm;
    /**
     * 0 until a cropped avatar has been loaded into imgHeader, then 1; register stops with a toast
     * while it is 0.
     */
    private int isHeader = 0;
    /**
     * 0 for 男 and 1 for 女, set only when the gender dialog is confirmed; tvSex gets its text at
     * the same moment, so register's tvSex check also guarantees this value was chosen.
     */
    private int sex;
    OptionsPickerView genderPicker;

    /**
     * One request code shared by the storage and the camera permission requests;
     * onRequestPermissionsResult tells them apart by rechecking both permissions rather than by
     * code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private ArrayList<String> listGender = new ArrayList<>();

    //时间选择器
    private TimePickerView timePickerView;
    /**
     * Holds the same yyyy-MM-dd string that is shown in tvBir; register reads tvBir's text, not
     * this field.
     */
    String transferdate = null;

    @Override
    public void setRes() {
        // Sets the inherited res field to this screen's layout.
        res = R.layout.activity_perfect_info;
    }

    @Override
    public void initView() {
        // Injects the @Bind views; it has to run before any of those fields is used.
        ButterKnife.bind(this);
        titleLayout.setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE shrinks the window while the keyboard is open so the form fields stay
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity = this;
        // The header files and URIs are prepared here, before any camera or crop request can use
        // imageUri or imageCropUri; the pickers are built here so the click handlers can show them
        // straight away.
        initHeaderView();
        initGenderData();
        getBir();
    }

    @Override
    public void initData() {
        // Loads the bundled area JSON into mJsonObj; the address picker itself is filled from the
        // list that getArea fetches.
        initJsonData();
    }

    /**
     * The keyboard is hidden only when some view has focus, because the window token is taken from
     * the focused view.
     */
    private void hideimm() {
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick({R.id.back, R.id.tv_address, R.id.tv_sex, R.id.tv_register, R.id.img_header, R.id.tv_bir, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address:
                hideimm();
                // beanAreaList and addressPicker are filled together on getArea's success path, so
                // an empty list also means addressPicker has not been built yet; this tap starts
                // the fetch and a later tap shows the picker.
                if(beanAreaList.size() == 0){
                    showToastMsg("未获取地址，请重试。");
                    getArea();
                    return;
                }
                addressPicker.show();
                break;
            case R.id.tv_sex:
                hideimm();
                genderPicker.show();
                break;
            case R.id.tv_register:
                hideimm();
                register();
                break;
            case R.id.img_header:
                hideimm();
                // Two-item sheet: the camera item goes through the permission chain first, while
                // the gallery item opens the picker with CODE_GALLERY_REQUEST and its result is
                // cropped in onActivityResult.
                SheetDialog ssd = new SheetDialog(this).builder();
                ssd.setTitle("设置头像");
                ssd.addSheetItem("拍照", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                insertDummySdCardWrapper();
                            }
                        })
                        .addSheetItem("从相册选择", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Utils.choseHeadImageFromGallery(activity, CODE_GALLERY_REQUEST);
                                    }
                                }).show();
                break;
            case R.id.tv_bir:
                hideimm();
                timePickerView.show();
                break;
            case R.id.tv_protocol:
                hideimm();
                // Opens the in-app web view, passing the tag extra xieyi.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("tag", "xieyi"));
                break;
        }
    }

    private static final String IMAGE_FILE_NAME = "headerImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "headerImage_temp.jpg";
    /**
     * Request codes that onActivityResult switches on: 0 for the gallery, 1 for the camera, 2 for
     * the crop result.
     */
    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int CODE_CAMERA_REQUEST = 1;
    private static final int CODE_RESULT_REQUEST = 2;
    /**
     * Crop output size in pixels, 600 by 600, combined with the 1:1 aspect that cropRawPhoto
     * requests.
     */
    private static int output_X = 600;
    private static int output_Y = 600;
    private Uri imageUri;
    private Uri imageCropUri;
    private File tempFile;

    /**
     * Prepares the UserHeader directory under public external storage and two file URIs: the
     * camera writes the full photo to headerImage.jpg through imageUri, and the crop writes
     * headerImage_temp.jpg through imageCropUri.
     */
    private void initHeaderView() {
        File outDir = Environment.getExternalStoragePublicDirectory("13/UserHeader");
        if (!outDir.exists()) {
            outDir.mkdirs();
        } else {
            // File.delete removes a directory only when it is empty; if files remain it returns
            // false, the directory stays, and mkdirs then returns false because it already exists.
            outDir.delete();
            outDir.mkdirs();
        }
        tempFile = new File(outDir, IMAGE_FILE_NAME);
        imageUri = Uri.fromFile(tempFile);
        cropFile = new File(outDir, IMAGE_FILE_NAME_TEMP);
        imageCropUri = Uri.fromFile(cropFile);
    }

    /**
     * The capture intent gets an output URI only while storage is mounted; without storage
     * onActivityResult shows the no-SD toast and no crop follows.
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelling the camera, gallery or crop returns here, leaving the current avatar and
        // isHeader unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The gallery result carries the picked image's URI as the intent data, which goes
                // straight into the crop step.
                cropRawPhoto(intent.getData());
                break;

            case CODE_CAMERA_REQUEST:
                switch (resultCode) {

                    case RESULT_OK:
                        // The camera wrote its photo to tempFile through imageUri, so that URI is
                        // the crop input; storage is checked again because the file can only be
                        // there if it was mounted.
                        if (hasSdcard()) {
                            cropRawPhoto(imageUri);
                        } else {
                            Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                                    .show();
                        }

                        break;

                    default:
                        break;
                }

                break;

            case CODE_RESULT_REQUEST:
                // The crop writes to imageCropUri with return-data false, so the returned intent
                // is only a signal and the bitmap is read from the file.
                if (intent != null) {
                    setImageToHeadView();
                }
                break;
        }

    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {

        try {
            // System crop action configured for a square 600 by 600 JPEG written to imageCropUri,
            // with scaling allowed and no bitmap in the result.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", output_X);
            intent.putExtra("outputY", output_Y);
            intent.putExtra("circleCrop", "false");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // face detection
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            startActivityForResult(intent, CODE_RESULT_REQUEST);
        } catch (ActivityNotFoundException anf) {
            // With no activity for the crop action, the crop file is read as it stands; it holds
            // an image only from an earlier crop, and otherwise setImageToHeadView shows the retry
            // toast.
            setImageToHeadView();
        }
    }

    private void setImageToHeadView() {
        //读取并显示图片
        Bitmap bitmap = Utils.getSmallBitmap("/sdcard/13/UserHeader/" + IMAGE_FILE_NAME_TEMP);
        // isHeader becomes 1 only when Utils.getSmallBitmap could load the file under the fixed
        // /sdcard path, which uses the same name as cropFile.
        if (bitmap != null) {
            imgHeader.setImageBitmap(bitmap);
            isHeader = 1;
        } else {
            showToastMsg("请重新设置头像。");
        }
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED, meaning readable and writable, counts; any other state, including
        // read-only, gives false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查存储权限
     **/
    private void insertDummySdCardWrapper() {
        // First step of the camera chain: storage permission, then camera permission, then
        // capture. Each missing permission starts a request, and the chain resumes in
        // onRequestPermissionsResult.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            insertDummyCameraWrapper();
        }
    }

    /**
     * 检查相机权限
     **/
    private void insertDummyCameraWrapper() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Both permissions are rechecked instead of reading grantResults. Example: storage
                // is granted and the camera has not been asked yet, with permissions[0] equal to
                // WRITE_EXTERNAL_STORAGE, so the second branch asks for the camera; if the camera
                // is then denied, permissions[0] is CAMERA and the toast shows.
                int hasWriteSdCardPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasWriteCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED &&
                        hasWriteCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromCameraCapture();
                } else if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED && permissions.length > 0
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    insertDummyCameraWrapper();
                } else {
                    Toast.makeText(this, "权限被拒", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 性别选择
     */
    private void initGenderData() {
        // Two options, index 0 for 男 and 1 for 女; a selection does not set sex directly but opens
        // the confirmation dialog with the chosen text.
        genderPicker = new OptionsPickerView<String>(this);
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
                showDialog(tx);
            }
        });

    }

    /**
     * 时间选择
     */
    private void getBir() {
        // Year-month-day picker preset to 1990-01-01; if that preset cannot be parsed the
        // exception is ignored and the picker keeps its own default time.
        timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认时间
        try {
            timePickerView.setTime(Utils.ConverToDate("1990-01-01"));
        } catch (Exception e) {
        }
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //选中事件回调
                tvBir.setText(getTime(date));
                // Switches tvBir to the black text colour once a date has been chosen.
                tvBir.setTextColor(getResources().getColor(R.color.text_color_black));
                transferdate = getTime(date);
            }
        });
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("选择日期");
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Example: a Date on 5 March 1995 is formatted as "1995-03-05"; a new formatter is created
        // on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断是否点击非Edittex,自动隐藏输入法效果
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hideimm();
            }
        }
        return super.onTouchEvent(event);
    }

    //性别确认弹窗
    private void showDialog(final String s) {
        // The dialog ignores outside taps and the back key, so only its two buttons close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        // Warns that the gender cannot be changed once chosen and asks for confirmation.
        msgDia.setText("性别一经选择后无法更改，是否确定？");
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                tvSex.setText(s);
                // Only the exact string 女 maps to 1; anything else gives 0.
                if ("女".equals(s)) {
                    sex = 1;
                } else {
                    sex = 0;
                }
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        //校验头像、昵称、性别和生日
        if (isHeader == 0) {
            showToastMsg("请设置头像");
            return;
        }
        if (edtUser.getText().toString().trim().length() == 0) {
            showToastMsg("昵称不能为空");
            return;
        }
        if (tvSex.getText().toString().length() == 0) {
            showToastMsg("性别不能为空");
            return;
        }
        if (tvBir.getText().toString().length() == 0) {
            showToastMsg("生日不能为空");
            return;
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            // The phone extra from the intent that started this screen is sent both as cellphone
            // and as username, and the pwd extra as password_hash.
            map.put("cellphone", getIntent().getStringExtra("phone"));
            map.put("password_hash", getIntent().getStringExtra("pwd"));
            map.put("nickname", edtUser.getText().toString().trim());
            map.put("username", getIntent().getStringExtra("phone"));
            map.put("birthdate", tvBir.getText().toString().trim());
            // The avatar is encoded by Utils.bitmapToString from the same cropped file that
            // setImageToHeadView displayed.
            map.put("avatar", Utils.bitmapToString("/sdcard/13/UserHeader/" + IMAGE_FILE_NAME_TEMP));
            map.put("sex", sex + "");
            // cid is added only when getCid returns a non-empty string.
            if (!StringUtils.isEmpty(getCid())) {
                map.put("cid", getCid());
            }
            map.put("address", addressId);
            Utils.printLog("map:" + map.keySet());
            HttpClient.post(activity, true, "https://app.service.example/v13/registers", map, "",
                    new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A cancelled call is recognised by the exact toString text of the
                            // IOException; any other failure shows the network toast.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                showToastMsg("取消了");
                            } else {
                                showToastMsg("网络不稳，请重试");
                            }
                            Utils.printLog("request:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // code is compared as a string, so a numeric 200 and a string
                                // "200" both match.
                                String code = object.get("code").toString();
                                if ("200".equals(code)) {//成功
                                    LoginInfoBean bean = new Gson().fromJson(content, LoginInfoBean.class);
                                    final String username = bean.getData().getUsername();//用户名
                                    // The password used for the chat login comes from the
                                    // response's getNone field, while the pwd extra is what gets
                                    // stored as user_psw.
                                    final String pwd = bean.getData().getNone();//密码
                                    final String nickname = bean.getData().getNickname();//昵称
                                    final String avatar = bean.getData().getAvatar();//头像

                                    // The existing s_psw value is kept across registration,
                                    // written back as "-1" when none was stored, and shoushi_psw
                                    // is reset to "0".
                                    String shoushi = PreferencesUtils.getString(getApplicationContext(), "s_psw");
                                    //登录成功清除，手势设置
                                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                                    //放开手势
                                    PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi == null ? "-1" : shoushi);
                                    PreferencesUtils.putString(getApplicationContext(), "avatar", bean.getData().getAvatar());//用户头像
                                    PreferencesUtils.putString(getApplicationContext(), "user_id", bean.getData().getUser_id() + "");//用户id
                                    PreferencesUtils.putString(getApplicationContext(), "user_num", bean.getData().getThirteen_platform_number() + "");//用户平台编号
                                    PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(bean.getData().getEmail()));//邮箱
                                    PreferencesUtils.putString(getApplicationContext(), "username", bean.getData().getUsername());//用户名
                                    PreferencesUtils.putString(getApplicationContext(), "cellphone", bean.getData().getCellphone());//手机号
                                    PreferencesUtils.putString(getApplicationContext(), "user_psw", getIntent().getStringExtra("pwd"));//密码
                                    PreferencesUtils.putString(getApplicationContext(), "sex", bean.getData().getSex());//性别
                                    PreferencesUtils.putString(getApplicationContext(), "groupid", bean.getData().getGroupid());//组id
                                    PreferencesUtils.putString(getApplicationContext(), "cid", bean.getData().getCid());//cid
                                    PreferencesUtils.putString(getApplicationContext(), "nickname", bean.getData().getNickname());//昵称
                                    // address, is_marry and self_introduction fall back to "" or
                                    // "0" when null; the other values joined with + "" turn a null
                                    // into the text "null".
                                    PreferencesUtils.putString(getApplicationContext(), "address", bean.getData().getArea_one() == null ? "" : bean.getData().getArea_one() + "");//地区
                                    PreferencesUtils.putString(getApplicationContext(), "weight", bean.getData().getWeight() + "");//体重
                                    PreferencesUtils.putString(getApplicationContext(), "height", bean.getData().getHeight() + "");//身高
                                    PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge(bean.getData().getBirthdate() + ""));//年龄
                                    PreferencesUtils.putString(getApplicationContext(), "birthdate", bean.getData().getBirthdate() + "");//生日
                                    PreferencesUtils.putString(getApplicationContext(), "is_marry", bean.getData().getIs_marry() == null ? "0" : bean.getData().getIs_marry() + "");//婚姻状况
                                    PreferencesUtils.putString(getApplicationContext(), "self_introduction", bean.getData().getSignature() == null ? "" : bean.getData().getSignature() + "");//自我介绍
                                    // List-like fields such as photos, mark, make_friend and hobby
                                    // are stored as Gson JSON strings.
                                    String photosJson = new Gson().toJson(bean.getData().getPhotos());
                                    PreferencesUtils.putString(getApplicationContext(), "photos", photosJson);//相册
                                    PreferencesUtils.putString(getApplicationContext(), "mark", new Gson().toJson(bean.getData().getMark()));//tag标签
                                    PreferencesUtils.putString(getApplicationContext(), "make_friend", new Gson().toJson(bean.getData().getMake_friend()));//交友目的
                                    PreferencesUtils.putString(getApplicationContext(), "JOB", bean.getData().getJob());//职业
                                    PreferencesUtils.putString(getApplicationContext(), "school", bean.getData().getEducation());//学校
                                    PreferencesUtils.putString(getApplicationContext(), "getMoney", bean.getData().getAnnual_salary());//收入
                                    PreferencesUtils.putString(getApplicationContext(), "QQ", bean.getData().getQq());//QQ
                                    PreferencesUtils.putString(getApplicationContext(), "hobby", new Gson().toJson(bean.getData().getHobby()));//爱好
                                    PreferencesUtils.putString(getApplicationContext(), "glamorous", bean.getData().getGlamorous() + "");//魅力值
                                    PreferencesUtils.putString(getApplicationContext(), "weima", bean.getData().getWeima());
                                    PreferencesUtils.putString(getApplicationContext(), "wechat", bean.getData().getWechat());
                                    // The chat login and the toast run on the UI thread, since
                                    // setHuanxLogin creates and shows a ProgressDialog.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HuanXHelper.getInstance().setCurrentUserName(username);
                                            setHuanxLogin(username, pwd, nickname, avatar);
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                                        }
                                    });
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

    /**
     * True while the login dialog is up; cancelling the dialog sets it to false, so a later login
     * error shows no toast.
     */
    private boolean progressShow;

    // 调用环信登录接口进行登录
    private void setHuanxLogin(final String currentUsername, final String currentPassword, final String nickname, final String avatar) {
        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(this, R.style.AlertDialog);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        HuanXDBManager.getInstance().closeDB();
        //登录环信
        HuanXHelper.getInstance().setCurrentUserName(currentUsername);
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // ** manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // update current user's display name for push
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        AppContext.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // Dismissing only while the activity is not finishing and the dialog is still
                // showing avoids touching a window that is being torn down.
                if (!PerfectInfo.this.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                HuanXHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                HuanXHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickname);
                // The chat profile gets the nickname and avatar URL returned by the registration
                // response.
                HuanXHelper.getInstance().getUserProfileManager().uploadUserAvatar(avatar);
                //登录完成跳转
                startActivity(new Intent(activity, MainActivity.class));
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // The error toast is skipped when the user has cancelled the progress dialog.
                if (progressShow) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //选择城市*****
    private OptionsPickerView addressPicker;//选项选择器
    /**
     * Province names and per-province city lists that areaDatas builds from mJsonObj.
     */
    private ArrayList<String> location1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> location2Items = new ArrayList<>();
    private JSONObject mJsonObj;


    /***
     * 省市填充
     */
    private void initAddressData() {
        // Single-level picker over beanAreaList; options1 indexes both the name and the id,
        // because getArea fills beanAreaList and beanList in step.
        addressPicker = new OptionsPickerView<String>(this);
        addressPicker.setPicker(beanAreaList);
        addressPicker.setTitle("选择城市");
        addressPicker.setCancelable(true);
        addressPicker.setCyclic(false);
        addressPicker.setSelectOptions(0);
        addressPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                address = beanAreaList.get(options1).toString();
                // Example: choosing the third entry gives options1 = 2, so address is
                // beanAreaList.get(2) and addressId is beanList.get(2).getAreaID().
                addressId = beanList.get(options1).getAreaID();
                tvAddress.setText(address);
            }
        });
    }

    private String address;
    private String addressId;

    /**
     * Reads assets/area.json through the class loader in 1024-byte chunks, decoding each chunk as
     * UTF-8, then parses the text into mJsonObj; IO or JSON errors are printed and leave mJsonObj
     * unset.
     */
    private void initJsonData() {//解析数据
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/" + "area.json");
            int len = -1;
            byte[] buf = new byte[1024];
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

    /**
     * 设置选项
     */
    private void areaDatas() {
        //  解析省市级联、元数据
        try {
            // Expects a root object whose "mylist" array holds provinces, each with a "state" name
            // and an optional "cities" array of objects with a "city" name.
            JSONArray jsonArray = mJsonObj.getJSONArray("mylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                //省会
                String province = jsonP.getString("state");// 州/省的名称
                location1Items.add(province);
                //城市

                JSONArray jsonCs;
                try {
                    jsonCs = jsonP.getJSONArray("cities");// 州的城市
                } catch (Exception e1) {
                    // A province without a "cities" array keeps its name in location1Items but
                    // adds no list to location2Items.
                    continue;
                }
                ArrayList<String> locaton2Items_01 = new ArrayList<>();
                for (int j = 0; j < jsonCs.length(); j++) {// 遍历城市
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("city");// 城市的名称
                    locaton2Items_01.add(city);
                }
                location2Items.add(locaton2Items_01);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed JSON is released once it has been flattened into the two lists.
        mJsonObj = null;
    }

    /**
     * Full area beans, whose AreaID is sent as address, kept parallel to the names in
     * beanAreaList.
     */
    private List<AreaBean.DataBean> beanList;//获取地区列表
    private ArrayList<String> beanAreaList = new ArrayList<>();

    /**
     * 获取地区列表
     */
    private void getArea() {
        try {
            // GET with no parameters; the response is handled in the callbacks below.
            HttpClient.get(activity, false, "http://app.service.example/v12/area-lists", null, "", new HttpResponseHandler() {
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
                        // beanList is recreated on each success while beanAreaList is appended to;
                        // the address click only fetches while beanAreaList is empty.
                        beanList = new ArrayList<>();
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        // A code other than 200 leaves both lists empty, so the next tap on the
                        // address field fetches again.
                        if (code.equals("200")) {
                            AreaBean bean = new Gson().fromJson(content, AreaBean.class);
                            for (int i = 0; i < bean.getData().size(); i++) {
                                beanList.add(bean.getData().get(i));
                                beanAreaList.add(bean.getData().get(i).getArea());
                            }
                            // The picker is built only after both lists are filled, so the indexes
                            // it returns line up with beanList.
                            initAddressData();//加载城市，数据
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
