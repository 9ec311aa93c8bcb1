/*
 * Collects profile details for a user arriving from a third-party login, starting from avatar,
 * sex, nick and openid passed in the launching intent. The avatar can be replaced through a camera
 * or gallery pick that goes through a system crop into a file. Sex needs a confirmation dialog,
 * and birth date comes from a date picker. The register button checks the name and date, then
 * forwards everything to BangNumOther. register() posts the same kind of data to the server, saves
 * the returned profile to preferences and logs into chat. Shared state ties these steps together:
 * heardFlag picks imgStr or the crop file as the avatar source, transferdate holds the chosen
 * date, and addressId holds the chosen area.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData depends on activity and the bound views set in initView, so initView has to run first.
 */
public class PerfectInfo_other extends BaseFragmentActivity {

    /* 用来标识请求照相功能的activity */
    private static final int CODE_CAMERA_REQUEST = 1;
    // 用来标识请求gallery的activity
    private static final int CODE_GALLERY_REQUEST = 0;
    // 用来标识请求裁剪图片后的activity
    private static final int CODE_RESULT_REQUEST = 2;
    /**
     * The camera writes its full-size photo to this file through imageUri.
     */
    private static final String IMAGE_FILE_NAME = "headerImage.jpg";
    /**
     * The crop step writes its result to this file; setImageToHeadView and the upload paths read
     * it back by a literal path.
     */
    public static final String IMAGE_FILE_NAME_TEMP = "headerImage_temp.jpg";
    /**
     * Width and height in pixels requested from the crop activity, so a 1:1 crop comes back as
     * 600x600.
     */
    private static int output_X = 600;
    private static int output_Y = 600;

    /**
     * imageUri/tempFile hold the camera output; imageCropUri/cropFile hold the cropped image. All
     * four are set in initHeaderView.
     */
    private Uri imageUri;
    private Uri imageCropUri;
    private File tempFile;
    private File cropFile;
    private Activity activity;
    /**
     * The storage request and the camera request both use this code, so onRequestPermissionsResult
     * rechecks both permissions rather than trusting grantResults.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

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
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.edt_nick)
    EditText edtNick;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.tv_adddress)
    TextView tvAdddress;

    /**
     * The gender picker shows listGender, whose index 0 is the male label and 1 the female label.
     */
    OptionsPickerView genderPicker;
    private ArrayList<String> listGender = new ArrayList<>();
    /**
     * 0 means male and 1 female; it is sent as the string "0" or "1".
     */
    private int sex = 0;

    private TimePickerView timePickerView;
    /**
     * Birth date as "yyyy-MM-dd"; it stays null until the picker confirms, and both nextTip and
     * register refuse to continue while it is empty.
     */
    String transferdate = null;
    /**
     * 0 means the avatar is still the one loaded from the intent URL (imgStr); 1 means a crop
     * succeeded and the crop file is the source.
     */
    private int heardFlag = 0;
    /**
     * String form of the avatar bitmap loaded in initData; it stays empty until Glide delivers the
     * image.
     */
    private String imgStr = "";
    /**
     * Area names and area beans are parallel lists filled at the same indices, so a picker index
     * selects both the shown name and its id.
     */
    private ArrayList<String> beanAreaList;
    private List<AreaBean.DataBean> beanList;

    private InputMethodManager imm;
    @Bind(R.id.srcoll)
    ScrollView srcoll;
    /**
     * Values read from the launching intent's extras in initData; openid is passed on unchanged to
     * the server or the next screen.
     */
    private String avter;
    private String sexStr;
    private String nick;
    private String openid;
    /**
     * Cleared when the login progress dialog is cancelled, which stops the chat-login error toast
     * from appearing afterwards.
     */
    private boolean progressShow;

    /**
     * Gives the base activity the layout to inflate.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_perfect_info2;
    }

    /**
     * Binds views and builds the pickers and photo paths before initData fills in the intent
     * values.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // titleLayout is inherited from the base activity; this screen draws its own back button
        // instead.
        titleLayout.setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 调用键盘
        // Resize mode shrinks the window when the keyboard opens, so the scroll view can still
        // reach the lower fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整布局
        activity = this;
        initHeaderView();
        initGenderData();
        getBir();
        // Any touch on the scroll area hides the keyboard and clears field focus.
        srcoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideimm();
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
    }

    /**
     * Prefills the avatar, sex label and user name from the launching intent's extras.
     */
    @Override
    public void initData() {
        // The keys "avter", "sex", "nick" and "openid" must match what the launching screen puts
        // in.
        avter = getIntent().getStringExtra("avter");
        sexStr = getIntent().getStringExtra("sex");
        nick = getIntent().getStringExtra("nick");
        openid = getIntent().getStringExtra("openid");

        // The image loads asynchronously, so imgStr is still "" if the user moves on before the
        // callback fires.
        Glide.with(activity).load(avter).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imgHeader.setImageBitmap(resource);
                // Keeping the string form means the original avatar can be sent without re-reading
                // a file while heardFlag is 0.
                imgStr = Utils.bitmapToString(resource);
            }
        });
        // Only an exact match with the male label gives 0; any other value, including the female
        // label, gives 1.
        if (sexStr.equals("男")) {
            sex = 0;
        } else {
            sex = 1;
        }
        tvSex.setText(sexStr);
        edtUser.setText(nick);
    }

    /**
     * 隐藏键盘
     */
    private void hideimm() {
        // getCurrentFocus() can be null when no view holds focus, and the call is skipped then.
        View focus = getCurrentFocus();
        // getCurrentFocus() can be null, so the keyboard is hidden only when some view holds
        // focus.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing focus on all three edit fields keeps a cursor from staying in a field after the
        // keyboard closes.
        edtNick.clearFocus();
        edtPhone.clearFocus();
        edtUser.clearFocus();
    }

    /**
     * Single handler for every tap forwarded by the binder; it branches on the view id.
     */
    @OnClick({R.id.back, R.id.lr_name, R.id.tv_sex, R.id.tv_register, R.id.img_header, R.id.tv_bir, R.id.tv_protocol, R.id.lr_nick, R.id.lr_phone, R.id.tv_adddress})
    public void onViewClicked(View view) {
        // Picker, dialog and navigation branches hide the keyboard first; the row branches instead
        // show it and focus their field.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lr_name:
                // Tapping the name row opens the keyboard and moves focus into edtUser, even when
                // the tap misses the field itself.
                Utils.showSoftInput(activity);
                edtUser.requestFocus();
                break;
            case R.id.tv_sex:
                hideimm();
                genderPicker.show();
                break;
            case R.id.tv_register:
                hideimm();
                nextTip();
                break;
            case R.id.img_header:
                hideimm();
                // A two-item sheet: the first item goes through the permission checks to the
                // camera, the second opens the gallery directly.
                SheetDialog ssd = new SheetDialog(this).builder();
                ssd.setTitle("设置头像");
                ssd.addSheetItem("拍照", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        // Storage permission is checked first, then camera; the capture starts
                        // only when both are held.
                        insertDummySdCardWrapper();
                    }
                }).addSheetItem("从相册选择", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The gallery result comes back to onActivityResult with request
                                // code 0.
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
                // The "tag" extra is read by WebViewActivity.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("tag", "xieyi"));
                break;
            case R.id.lr_nick:
                Utils.showSoftInput(activity);
                edtNick.requestFocus();
                break;
            case R.id.lr_phone:
                Utils.showSoftInput(activity);
                edtPhone.requestFocus();
                break;
            case R.id.tv_adddress:
                hideimm();
                // addressPicker is created only by initAddressData after getArea succeeds.
                if (addressPicker == null) {
                    // The area list is fetched only on demand, so after this toast the user has to
                    // tap again once getArea completes.
                    showToastMsg("未获取地址，请重试。");
                    getArea();
                    return;
                }
                addressPicker.show();
                break;
        }
    }


    /**
     * Builds the folder under public external storage that holds the camera and crop files, and
     * the two file URIs used by the camera and crop intents.
     */
    private void initHeaderView() {
        // setImageToHeadView and the upload code use the literal path
        // "/sdcard/13/UserHeader/headerImage_temp.jpg", which has to keep matching this folder and
        // IMAGE_FILE_NAME_TEMP.
        File outDir = Environment.getExternalStoragePublicDirectory("13/UserHeader");
        if (!outDir.exists()) {
            outDir.mkdirs();
        } else {
            outDir.delete();
            outDir.mkdirs();
        }

        // The camera writes to headerImage.jpg and the crop writes to headerImage_temp.jpg, so the
        // two never overwrite each other.
        tempFile = new File(outDir, IMAGE_FILE_NAME);
        imageUri = Uri.fromFile(tempFile);
        cropFile = new File(outDir, IMAGE_FILE_NAME_TEMP);
        imageCropUri = Uri.fromFile(cropFile);
    }

    /**
     * Three request codes come in: 0 from the gallery, 1 from the camera and 2 from the crop. The
     * first two both go on to crop, and the crop result updates the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, capture or crop returns before any branch runs.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST://打开相册
                // The gallery returns a content URI, which goes straight to the crop activity.
                Uri galleryUri = intent.getData();
                // call the standard crop action intent (the user device may not
                // support it)
                cropRawPhoto(galleryUri);
                break;
            case CODE_CAMERA_REQUEST:
                // The camera saved its photo to imageUri through EXTRA_OUTPUT, so that URI is
                // cropped rather than data from the result intent.
                switch (resultCode) {
                    case RESULT_OK:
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
                // The crop asks for no returned data, so the image is read from the crop file; the
                // intent here only signals that the result arrived.
                if (intent != null) {
                    setImageToHeadView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the system crop activity for a square 600x600 JPEG written to imageCropUri, with the
     * result coming back under code 2.
     */
    public void cropRawPhoto(Uri uri) {

        try {

            // The crop action is not guaranteed to exist on every device; the catch below handles
            // the case where nothing answers it.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");// 设为true会调用系统裁剪功能。
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", output_X);
            intent.putExtra("outputY", output_Y);
            intent.putExtra("circleCrop", "false");// 去除黑圆
            // The cropped image goes to this file URI instead of the result intent, which avoids
            // passing a large bitmap between activities.
            intent.putExtra("output", imageCropUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // The literal 2 matches CODE_RESULT_REQUEST, which onActivityResult uses to recognise
            // the crop result.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {

            // With no crop activity available, the crop file is read directly; this succeeds only
            // if an earlier crop left a file there, and otherwise the retry toast shows.
            setImageToHeadView();
        }

    }

    /**
     * Loads a reduced bitmap of the crop file into the header view and marks the crop file as the
     * avatar source.
     */
    private void setImageToHeadView() {
        // Utils.getSmallBitmap gives back null when no usable image can be read from the path, and
        // that case shows the retry toast.
        Bitmap bitmap = Utils.getSmallBitmap("/sdcard/13/UserHeader/headerImage_temp.jpg");
        if (bitmap != null) {
            imgHeader.setImageBitmap(bitmap);
            // Once this is 1, nextTip and register re-read the crop file instead of using imgStr
            // from the intent avatar.
            heardFlag = 1;
        } else {
            showToastMsg("请重新设置头像。");
        }
    }

    // 判断是否有SD卡
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount or missing storage counts as no
        // card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests storage permission when it is missing; otherwise moves on to the camera check. The
     * answer comes back through onRequestPermissionsResult.
     */
    private void insertDummySdCardWrapper() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            // Only storage is requested here; the camera permission is asked for separately, after
            // this one is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            insertDummyCameraWrapper();
        }
    }

    /**
     * Requests the camera permission when it is missing; otherwise starts the capture.
     */
    private void insertDummyCameraWrapper() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }

    /**
     * Starts the camera with request code 1, saving into tempFile when external storage is
     * mounted.
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            // When storage is not mounted no output URI is set, and onActivityResult then shows
            // the no-SD toast instead of cropping.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * Continues the two-step permission chain. Example: storage is granted and camera is not yet
     * held, so the first check fails; the request just answered listed storage first, so the
     * camera request follows. Once camera is granted too, the capture starts. If camera is denied,
     * permissions[0] is the camera permission, so the denial toast shows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                int hasWriteSdCardPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasWriteCameraPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                // Holding both permissions starts the capture, whichever request was just
                // answered.
                if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromCameraCapture();
                } else if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED
                        && permissions.length > 0
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    // Storage was just granted, but the camera permission still needs to be asked
                    // for.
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
     * Builds the sex picker over the two labels, starting on index 0, the male label.
     */
    private void initGenderData() {
        //选项选择器
        genderPicker = new OptionsPickerView(this);
        listGender.add("男");
        listGender.add("女");
        // listGender is appended on every call, so this setup relies on running once per activity.
        genderPicker.setPicker(listGender);
        genderPicker.setTitle("选择性别");
        genderPicker.setCancelable(true);
        genderPicker.setCyclic(false);
        genderPicker.setSelectOptions(0);
        //监听确定选择按钮
        genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The sex field and the label both change only after the user confirms the
                // dialog.
                String tx = listGender.get(options1).toString();
                // Index 0 gives the male label and index 1 the female label; both go through the
                // confirmation dialog.
                showDialog(tx);
            }
        });
    }

    /**
     * Builds the year-month-day picker, starting at 1990-01-01.
     */
    private void getBir() {
        timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        try {
            // If this parse throws, the exception is swallowed and the picker keeps its own
            // default time.
            timePickerView.setTime(Utils.ConverToDate("1990-01-01"));//默认时间设为1990-01-01
        } catch (Exception e) {

        }
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // For example, a date of 5 March 1992 becomes "1992-03-05", which is shown and
                // kept for validation and sending.
                transferdate = getTime(date);
                tvBir.setText(transferdate);

                // Black text marks the field as filled, setting it apart from its unfilled look.
                tvBir.setTextColor(getResources().getColor(R.color.text_color_black));


            }
        });
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitle("选择日期");
    }

    /**
     * Formats with the default locale and time zone, padding month and day to two digits.
     */
    private String getTime(java.util.Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Asks for confirmation before changing sex; sex and tvSex stay unchanged unless the confirm
     * view is tapped.
     */
    private void showDialog(final String s) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Taps outside and the back key do not dismiss it, so the user has to pick one of the two
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();

        //注意此处要放在show之后
        Window window = alertDialog.getWindow();
        // The content view is replaced after show(), so the views have to be looked up from the
        // window, not the builder.
        window.setContentView(R.layout.dialog_location);
        // This reuses the dialog_location layout: no_location holds the message, location acts as
        // confirm and cancel as decline.
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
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
                // Maps the label back to the code: the female label gives 1 and anything else
                // gives 0.
                if ("女".equals(s)) {
                    sex = 1;
                } else {
                    //默认为男
                    sex = 0;
                }


            }
        });
    }

    /**
     * Binding here after super.onCreate assigns the same views that initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Checks run in order and the first one that fails shows its toast: phone not empty, trimmed
     * user name 6 to 15 characters, nick at most 14 characters, an area chosen, a birth date
     * chosen. Example: the user name "abc" has length 3 and stops at the second rule. Passing all
     * of them posts the form.
     */
    private void register() {

        if (edtPhone.getText().toString().trim().length() == 0) {
            showToastMsg("手机号码不能为空");
        } else if (edtUser.getText().toString().trim().length() > 15 || edtUser.getText().toString().trim().length() < 6) {
            showToastMsg("请输入6~15位用户名");
        } else if (edtNick.getText().toString().length() > 14) {
            showToastMsg("请输入1~14位昵称");
        } else if (StringUtils.isEmpty(addressId)) {
            showToastMsg("请选择地址");
        } else if (StringUtils.isEmpty(transferdate)) {
            showToastMsg("请选择出生日期");
        } else {
            try {
                // Keys in this map are the form field names the registration endpoint reads.
                Map<String, String> map = new HashMap<>();
                map.put("cellphone", edtPhone.getText().toString().trim());
                map.put("username", edtUser.getText().toString().trim());
                map.put("birthdate", transferdate);
                map.put("nickname", edtNick.getText().toString().trim());
                map.put("address", addressId);
                // With heardFlag 0 the string form of the intent avatar is sent; otherwise the
                // crop file is re-read and converted.
                if (heardFlag == 0) {
                    map.put("avatar", imgStr);
                } else {
                    map.put("avatar", Utils.bitmapToString("/sdcard/13/UserHeader/headerImage_temp.jpg"));
                }
                map.put("sex", sex + "");
                // cid comes from the base activity and is sent only when it is not empty.
                if (!StringUtils.isEmpty(getCid())) {
                    map.put("cid", getCid());
                }
                map.put("openId",openid);
                Utils.printLog("map:" + map);
                // The response arrives in the handler below; success is decided by the body's
                // "code", not only by the transport.
                HttpClient.post(activity, false, "https://app.service.example/v12/third-party-registers", map, "",
                        new HttpResponseHandler() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // A cancelled call is recognised by the exact text of the
                                // exception and gets its own toast.
                                if (e.toString().equals("java.io.IOException: Canceled")) {
                                    showToastMsg("取消了");
                                } else {
                                    showToastMsg("网络不稳，请重试");
                                }
                                Utils.printLog("request:" + request + ",e:" + e);
                            }

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject object = new JSONObject(content);
                                    String code = object.get("code").toString();
                                    // Only the string "200" counts as success; any other code
                                    // shows the server's "message".
                                    if ("200".equals(code)) {
                                        // The full response is parsed again into LoginInfoBean to
                                        // read the user record under "data".
                                        LoginInfoBean bean = new Gson().fromJson(content, LoginInfoBean.class);
                                        final String username = bean.getData().getUsername();
                                        // The "none" field of the returned data is used as the
                                        // chat password in setHuanxLogin.
                                        final String pwd = bean.getData().getNone();
                                        final String nickname = bean.getData().getNickname();
                                        final String avatar = bean.getData().getAvatar();
                                        String shoushi = PreferencesUtils.getString(getApplicationContext(), "s_psw");
                                        // shoushi_psw is reset to "0", while s_psw keeps its
                                        // stored value or becomes "-1" when none exists.
                                        PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                                        // The profile fields below are copied into preferences one
                                        // key at a time; null values are stored as "" or "0" where
                                        // checked, and lists are stored as JSON.
                                        PreferencesUtils.putString(getApplicationContext(), "s_psw", shoushi == null ? "-1" : shoushi);
                                        PreferencesUtils.putString(getApplicationContext(), "avatar", bean.getData().getAvatar());
                                        PreferencesUtils.putString(getApplicationContext(), "user_id", bean.getData().getUser_id() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "user_num", bean.getData().getThirteen_platform_number() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "email", StringUtils.objToString(bean.getData().getEmail()));
                                        PreferencesUtils.putString(getApplicationContext(), "username", bean.getData().getUsername());
                                        PreferencesUtils.putString(getApplicationContext(), "cellphone", bean.getData().getCellphone());
                                        PreferencesUtils.putString(getApplicationContext(), "user_psw", "");
                                        PreferencesUtils.putString(getApplicationContext(), "openid", openid);
                                        PreferencesUtils.putString(getApplicationContext(), "sex", bean.getData().getSex());
                                        PreferencesUtils.putString(getApplicationContext(), "groupid", bean.getData().getGroupid());
                                        PreferencesUtils.putString(getApplicationContext(), "cid", bean.getData().getCid());
                                        PreferencesUtils.putString(getApplicationContext(), "nickname", bean.getData().getNickname());
                                        // A missing area gives "", so the key is never left unset.
                                        PreferencesUtils.putString(getApplicationContext(), "address", bean.getData().getArea_one() == null ? "" : bean.getData().getArea_one() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "weight", bean.getData().getWeight() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "height", bean.getData().getHeight() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "age", Utils.getAge(bean.getData().getBirthdate() + ""));
                                        PreferencesUtils.putString(getApplicationContext(), "birthdate", bean.getData().getBirthdate() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "is_marry", bean.getData().getIs_marry() == null?"0": bean.getData().getIs_marry() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "self_introduction", bean.getData().getSignature() == null ? "" : bean.getData().getSignature() + "");
                                        // Photos, marks, friend and hobby lists are stored as JSON
                                        // strings for reading back elsewhere.
                                        String photoJson = new Gson().toJson(bean.getData().getPhotos());
                                        PreferencesUtils.putString(getApplicationContext(), "photos", photoJson);

                                        PreferencesUtils.putString(getApplicationContext(), "mark", new Gson().toJson(bean.getData().getMark()));
                                        PreferencesUtils.putString(getApplicationContext(), "make_friend", new Gson().toJson(bean.getData().getMake_friend()));
                                        PreferencesUtils.putString(getApplicationContext(), "JOB", bean.getData().getJob());
                                        PreferencesUtils.putString(getApplicationContext(), "school", bean.getData().getEducation());
                                        PreferencesUtils.putString(getApplicationContext(), "getMoney", bean.getData().getAnnual_salary());
                                        PreferencesUtils.putString(getApplicationContext(), "QQ", bean.getData().getQq());
                                        PreferencesUtils.putString(getApplicationContext(), "hobby", new Gson().toJson(bean.getData().getHobby()));
                                        PreferencesUtils.putString(getApplicationContext(), "glamorous", bean.getData().getGlamorous() + "");
                                        PreferencesUtils.putString(getApplicationContext(), "weima", bean.getData().getWeima());
                                        PreferencesUtils.putString(getApplicationContext(), "wechat", bean.getData().getWechat());
                                        // The chat login shows a dialog and starts activities, so
                                        // it is posted to the main thread from the HTTP callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HuanXHelper.getInstance().setCurrentUserName(username);
                                                setHuanxLogin(username, pwd, nickname, avatar);
                                            }
                                        });
                                    } else {
                                        // A non-200 code leaves the screen open with the server's
                                        // message shown.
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

    //环信登录
    private void setHuanxLogin(final String currentUsername, final String currentPassword, final String nickname, final String avatar) {
        // Shows a progress dialog, logs into the chat service with the registered credentials and,
        // on success, opens MainActivity.
        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(this,R.style.AlertDialog);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling the dialog does not stop the login; it only suppresses the error toast later.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        // The chat database is closed before the current user name is set for the new account.
        HuanXDBManager.getInstance().closeDB();
        //保存当前用户名
        HuanXHelper.getInstance().setCurrentUserName(currentUsername);

        // The callback methods below may run off the main thread, which is why onError posts its
        // toast.
        EMClient.getInstance().login(currentUsername, currentPassword,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Groups and conversations are loaded into memory before the main screen
                        // opens.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();

                        // 更新当前用户的推送昵称
                        boolean updatenick = EMClient.getInstance().pushManager()
                                .updatePushNickname(AppContext.currentUserNick.trim());
                        // A failed push-nickname update is only logged; login carries on.
                        if (!updatenick) {
                            Log.e("LoginActivity", "update current user nick fail");
                        }
                        // The dialog is dismissed only while the activity is still alive and the
                        // dialog is showing.
                        if (!activity.isFinishing() && pd.isShowing()) {
                            pd.dismiss();
                        }
                        HuanXHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        HuanXHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickname);
                        HuanXHelper.getInstance().getUserProfileManager().uploadUserAvatar(avatar);
                        // MainActivity is started first, then AppManager is told to finish all
                        // activities.
                        startActivity(new Intent(activity, MainActivity.class));
                        AppManager.getAppManager().finishAllActivity();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, final String message) {

                        // A cancelled progress dialog means the user stopped waiting, so the
                        // failure is not shown.
                        if (progressShow) {
                            // Toast needs the main thread, so the error message is posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Built only after the area list loads; it stays null until then, which the address tap checks
     * for.
     */
    private OptionsPickerView addressPicker;
    private String address;
    /**
     * Area id of the chosen entry; register rejects the form while it is empty.
     */
    private String addressId;

    /**
     * Builds the area picker over beanAreaList; confirming an index reads that index from both
     * parallel lists.
     */
    private void initAddressData() {
        //选项选择器
        addressPicker = new OptionsPickerView(this);
        // beanAreaList and beanList must be filled before this call, which getArea ensures.
        addressPicker.setPicker(beanAreaList);
        addressPicker.setTitle("选择城市");
        addressPicker.setCancelable(true);
        addressPicker.setCyclic(false);
        addressPicker.setSelectOptions(0);
        //监听确定选择按钮
        addressPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: options1 = 2 shows beanAreaList[2] and keeps beanList[2]'s area id as
                // addressId.
                address = beanAreaList.get(options1);
                addressId = beanList.get(options1).getAreaID();
                tvAdddress.setText(address);
            }
        });
    }

    /**
     * Fetches the area list and, on code "200", fills both parallel lists and builds the address
     * picker.
     */
    private void getArea() {
        try {
            HttpClient.get(activity, false, "https://app.service.example/v12/area-lists", null, "",
                    new HttpResponseHandler() {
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
                                // Both lists are recreated before parsing, so a repeated fetch
                                // does not append duplicates.
                                beanList = new ArrayList<>();
                                beanAreaList = new ArrayList<>();
                                JSONObject object = new JSONObject(content);
                                // Any other code leaves the lists empty and the picker unbuilt or
                                // unchanged, so the next address tap fetches again.
                                if (object.getString("code").equals("200")) {
                                    AreaBean bean = new Gson().fromJson(content, AreaBean.class);
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        beanList.add(bean.getData().get(i));
                                        beanAreaList.add(bean.getData().get(i).getArea());
                                    }
                                    // The picker is built only after both lists are complete, so
                                    // its indices line up with beanList.
                                    initAddressData();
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

    //    显示下一步可填写信息
    private void nextTip() {
        // Only the name field and birth date are checked here; an empty edtUser triggers the
        // nickname toast.
        if (edtUser.getText().toString().trim().length() == 0) {
            showToastMsg("昵称不能为空");
        } else if (StringUtils.isEmpty(transferdate)) {
            showToastMsg("请选择出生日期");
        } else {

            // BangNumOther receives the avatar string, name, sex code, birth date and openid as
            // extras.
            Intent intent = new Intent(activity, BangNumOther.class);
            // Same avatar source rule as register: imgStr while heardFlag is 0, the crop file once
            // a crop has succeeded.
            if (heardFlag == 0) {
                intent.putExtra("header_img", imgStr);
            } else {
                intent.putExtra("header_img", Utils.bitmapToString("/sdcard/13/UserHeader/headerImage_temp.jpg"));
            }
            intent.putExtra("nick", edtUser.getText().toString().trim());
            // Sex is sent as a string, "0" or "1".
            intent.putExtra("sex", sex + "");
            // The "age" extra carries the birth-date string, for example "1990-01-01", not a
            // computed age.
            intent.putExtra("age", transferdate);
            intent.putExtra("openid", openid);
            startActivity(intent);
        }

    }

}
