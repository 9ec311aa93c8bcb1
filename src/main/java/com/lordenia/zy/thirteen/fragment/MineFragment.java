/*
 * Shows the signed-in user's profile screen and lets the user change their avatar. Each onResume
 * calls getInfo, which fetches the profile, fills the counters, avatar, sex icon and verification
 * badge, caches several fields in preferences and sets renState, which the verification click then
 * reads. Pull-down refresh reruns initData, which requests the message count, and getInfo; both
 * requests end the refresh spinner through RefreshCompleted. An avatar change runs a chain: the
 * storage permission, then the camera permission, then camera capture or gallery pick, then the
 * system crop activity writing to a fixed file, then decoding that file and uploading it. A
 * one-time guide overlay points at the edit-profile button until it is dismissed, which records
 * "first_info" as "1".
 */
package com.lordenia.zy.thirteen.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.AboutMeActivity;
import com.lordenia.zy.thirteen.activity.ChongActivity;
import com.lordenia.zy.thirteen.activity.DetailRecordActivity;
import com.lordenia.zy.thirteen.activity.DetailWRecordActivity;
import com.lordenia.zy.thirteen.activity.GiftRecordActivity;
import com.lordenia.zy.thirteen.activity.LevelActivity;
import com.lordenia.zy.thirteen.activity.MineDataActivity;
import com.lordenia.zy.thirteen.activity.MyFcousActivity;
import com.lordenia.zy.thirteen.activity.MyThreadActivity;
import com.lordenia.zy.thirteen.activity.SettingActivity;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.renzheng.MediaRecorderActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.bean.SginBean;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.component.InfoComponent;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.MediaRecorderConfig;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_left)
    ImageView imgLeft;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.txt_right)
    TextView txtRight;
    @Bind(R.id.img_right)
    ImageView imgRight;
    @Bind(R.id.topTitle)
    RelativeLayout topTitle;
    @Bind(R.id.line_rl)
    View lineRl;
    @Bind(R.id.layout_header)
    LinearLayout layoutHeader;
    @Bind(R.id.goto_mine)
    LinearLayout gotoMine;
    @Bind(R.id.user_head_avatar)
    CircleImageView userHeadAvatar;
    @Bind(R.id.user_username)
    TextView userUsername;
    @Bind(R.id.user_nickname)
    TextView userNickname;
    @Bind(R.id.iv_renzi)
    ImageView ivRenzheng;
    @Bind(R.id.tv_focus)
    TextView tvFocus;
    @Bind(R.id.lr_money)
    TextView lrMoney;
    @Bind(R.id.lr_meili)
    TextView lrMeili;
    @Bind(R.id.lr_level)
    TextView lrLevel;
    @Bind(R.id.lr_date)
    TextView lrDate;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.tv_about)
    LinearLayout tvAbout;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_advice)
    TextView tvAdvice;
    @Bind(R.id.pullScroll)
    PullToRefreshScrollView pullScroll;
    @Bind(R.id.tv_focused)
    TextView tvFocused;
    @Bind(R.id.tv_send_t)
    TextView tvSendT;

    /**
     * Camera capture target name inside the header directory; tempFile and imageUri point at it,
     * and the camera writes there when storage is mounted.
     */
    private static final String IMAGE_FILE_NAME = "headerImage.jpg";
    /**
     * Crop output name; cropFile and imageCropUri point at it, and setImageToHeadView decodes the
     * avatar bitmap from this file.
     */
    public static final String IMAGE_FILE_NAME_TEMP = "headerImage_temp.jpg";
    /**
     * Request codes must stay distinct because onActivityResult switches on them: 0 gallery, 1
     * camera, 2 crop. Code 3 tags the verification video recording and has no case there.
     */
    private static final int CODE_GALLERY_REQUEST = 0;
    private static final int RENZHENG_FLAG = 3;
    private static final int CODE_CAMERA_REQUEST = 1;
    private static final int CODE_RESULT_REQUEST = 2;
    /**
     * Crop output size in pixels, sent as outputX/outputY; with the 1:1 aspect set in cropRawPhoto
     * the result is a 600x600 square.
     */
    private static int output_X = 600;
    private static int output_Y = 600;
    /**
     * Sex value read from preferences in initData, which runs in onActivityCreated, so it is set
     * before any click; "0" and "1" choose different click branches.
     */
    private String sex;
    private FriendInfoBean bean;
    /**
     * Prompt text passed to the recorder as "remind"; if it is still empty on the first
     * verification click, a default text is put in its place and kept.
     */
    private String tipRe = "";
    /**
     * Verification label set by getInfo from is_renzheng; until the first successful response it
     * stays empty, matches neither accepted label, and the verification click only shows a toast.
     */
    private String renState = "";
    /**
     * Avatar URL from the latest successful getInfo response.
     */
    private String avatar;
    private File tempFile;
    private File cropFile;
    private Uri imageUri;
    private Uri imageCropUri;
    /**
     * Starts from the "s_flag" argument (0 when missing) and becomes 1 after a sign-in request
     * returns code 200.
     */
    private int sginFlag;//签到标志
    private Guide guide;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so the header files and refresh listener exist before initData
        // starts a request.
        initView();
        initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields no longer point at live views, which is why the getInfo
        // callbacks return early when getView() is null.
        ButterKnife.unbind(this);
    }
    private void initView() {
        lineRl.setVisibility(View.GONE);
        txtRight.setText("编辑资料");
        // Builds the capture and crop file URIs here, before any avatar flow can reach the camera
        // or the crop activity.
        initHeaderView();
        // Only pull-down is enabled, so onPullUpToRefresh is never triggered.
        pullScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullScroll.setOnRefreshListener(this);
        // The guide appears until "first_info" holds "1", which its onDismiss writes. The posted
        // runnable runs after this method returns, once txtRight is attached, and the guide
        // targets that view.
        if (!PreferencesUtils.getString(getActivity(), "first_info", "").equals("1")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showGuideView();
                }
            }, 300);
        }
        // Version label comes from the "app_version" preference, read with the application
        // context.
        tvVersion.setText(PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(),"app_version"));
    }
    /**
     * Stops the refresh spinner and stamps the label with the current time; getMsgCount and
     * getInfo both call it, so whichever answers first ends the spinner.
     */
    private void RefreshCompleted() {
        pullScroll.onRefreshComplete();
        pullScroll.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新:" + Utils.getCurrentTimeStr(getActivity()));
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
        getInfo();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
    /**
     * Rereads the launch arguments and the stored sex each time, so a refresh picks up a sex value
     * changed elsewhere in preferences.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            sginFlag = bundle.getInt("s_flag", 0);
        }
        sex = PreferencesUtils.getString(getActivity().getApplicationContext(), "sex");
        getMsgCount();
        tvLeft.setTextSize(getResources().getDimensionPixelSize(R.dimen.x3));
        tvLeft.setVisibility(View.INVISIBLE);
    }
    /**
     * Routes every bound click by view id. Some targets depend on the stored sex value or on
     * renState from the latest getInfo.
     */
    @OnClick({R.id.tv_focus, R.id.lr_money, R.id.txt_right, R.id.goto_mine, R.id.user_head_avatar, R.id.iv_renzi,
            R.id.lr_level, R.id.lr_meili, R.id.tv_setting, R.id.tv_about, R.id.tv_advice, R.id.lr_date, R.id.tv_focused, R.id.tv_send_t})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_date:
                // Sex "0" opens the first record screen, and any other value, including an empty
                // one, opens the W variant.
                if (PreferencesUtils.getString(getActivity().getApplicationContext(), "sex").equals("0")) {
                    getActivity().startActivity(new Intent(getActivity(), DetailRecordActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), DetailWRecordActivity.class));
                }
                break;
            case R.id.lr_money:
                startActivity(new Intent(getActivity(), ChongActivity.class));
                break;
            case R.id.txt_right:
                getActivity().startActivity(new Intent(getActivity(), MineDataActivity.class));
                break;
            case R.id.goto_mine:
                // Opens the profile screen for the signed-in user: the stored user id travels as
                // "username", with the constant "1" as "uid".
                String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                intent.putExtra("username", uid);
                intent.putExtra("uid", "1");
                getActivity().startActivity(intent);
                break;
            case R.id.user_head_avatar:
                // Two-item sheet: "take photo" enters the storage-then-camera permission chain,
                // and "choose from album" asks Utils to open the gallery with request code 0.
                SheetDialog ssd = new SheetDialog(getActivity()).builder();
                ssd.setTitle("设置头像");
                ssd.addSheetItem("拍照", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                insertDummySdCardWrapper();
                            }
                        }).addSheetItem("从相册选择", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Utils.choseHeadImageFromGallery(getActivity(), CODE_GALLERY_REQUEST);
                            }
                        }).show();
                break;
            case R.id.iv_renzi:
                // Video verification is open only to sex "1", and only while renState is the
                // unverified or failed label; any other state, such as under review, is shown back
                // as a toast.
                if (sex.equals("1")) {
                    if (renState.equals("未认证") || renState.toString().equals("认证失败")) {
                        // Recorder limits: a 480x540 clip of 5 to 10 seconds at up to 20 fps, with
                        // compression and bitrate both on automatic VBR.
                        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                .doH264Compress(new AutoVBRMode())
                                .setMediaBitrateConfig(new AutoVBRMode())
                                .smallVideoWidth(480)
                                .smallVideoHeight(540)
                                .recordTimeMax(10 * 1000)
                                .maxFrameRate(20)
                                .captureThumbnailsTime(1)
                                .recordTimeMin( 5 * 1000)
                                .build();
                        if (StringUtils.isEmpty(tipRe)) {
                            tipRe = "十三，么么哒。";
                        }
                        // Started for result with RENZHENG_FLAG (3).
                        startActivityForResult(new Intent(getActivity(), MediaRecorderActivity.class)
                                .putExtra("media_recorder_config_key", config)
                                .putExtra("remind", tipRe), RENZHENG_FLAG);
                    } else {
                        Utils.ToastMessage(getActivity(), renState);
                    }
                } else {
                    Utils.ToastMessage(getActivity(), "此功能暂未开放!");
                }

                break;
            case R.id.tv_focus:
                // The same activity serves both lists: flag "1" here for people followed, and "2"
                // in the next case for followers.
                startActivity(new Intent(getActivity(), MyFcousActivity.class).putExtra("flag", "1"));
                break;

            case R.id.tv_focused:
                startActivity(new Intent(getActivity(), MyFcousActivity.class).putExtra("flag", "2"));
                break;

            case R.id.tv_send_t:
                startActivity(new Intent(getActivity(), MyThreadActivity.class));
                break;

            case R.id.lr_level:
                // The level screen opens only for sex "0"; other values get the "not yet
                // available" toast.
                if (sex.equals("0")) {
                    startActivity(new Intent(getActivity(), LevelActivity.class));
                } else {
                    Utils.ToastMessage(getActivity(), "此功能暂未开放!");
                }
                break;
            case R.id.lr_meili:
                startActivity(new Intent(getActivity(), GiftRecordActivity.class));
                break;
            case R.id.tv_setting:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutMeActivity.class));
                break;
            case R.id.tv_advice:
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("tag", "upadvice"));
                break;
        }
    }
    /**
     * Fetches the profile with a GET to the user-info endpoint, with the user id appended to the
     * path and its encrypted form sent as the key. If encryption throws, hKey stays "" and the
     * request is still sent.
     */
    private void getInfo() {
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(getActivity(), false, "https://api.example/v12/get-user-infos/" + uid, null,
                    hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // The main screen may have been left while the request ran; its
                            // views are gone then.
                            if (getView() == null) {
                                return;
                            }
                            // Cancellation is recognised by the exact toString text of the
                            // IOException; any other failure shows the unstable-network toast.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(getActivity(), "取消了");
                            } else {
                                Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                            RefreshCompleted();
                        }
                        @Override
                        public void onSuccess(String content) {
                            // Same guard as onFailure: the response is dropped once the view is
                            // destroyed, and the spinner is then not touched.
                            if (getView() == null) {
                                return;
                            }
                            Log.e("33", "数据:" + content);
                            Utils.printLog("content:" + content);
                            try {
                                JSONObject json = new JSONObject(content);
                                // Only code "200" updates the screen and preferences; any other
                                // code skips straight to RefreshCompleted and leaves the shown
                                // data as it was.
                                if (json.getString("code").equals("200")) {
                                    bean = new Gson().fromJson(content, FriendInfoBean.class);
                                    avatar = bean.getData().getAvatar();
                                    // This local sex comes from the response and shadows the
                                    // field; the field keeps the preference value that the click
                                    // handlers use.
                                    String sex = bean.getData().getSex();
                                    String focus = String.valueOf(bean.getData().getFollowing_count());
                                    String focused = String.valueOf(bean.getData().getFollower_count());
                                    String fatie = String.valueOf(bean.getData().getThread_count());
                                    String jiecao = String.valueOf(bean.getData().getJiecao_coin());
                                    String goupid = bean.getData().getGroupid();
                                    String weima = bean.getData().getWeima();
                                    String wechat = bean.getData().getWechat();
                                    PreferencesUtils.putString(getActivity(), "groupid", goupid);
                                    // A weima value that StringUtils treats as empty is stored as
                                    // "", so the previous value does not stay behind; wechat below
                                    // follows the same rule.
                                    if (StringUtils.isEmpty(weima)) {
                                        PreferencesUtils.putString(getActivity().getApplicationContext(), "weima", "");
                                    } else {
                                        PreferencesUtils.putString(getActivity().getApplicationContext(), "weima", weima);
                                    }
                                    if (StringUtils.isEmpty(wechat)) {
                                        PreferencesUtils.putString(getActivity().getApplicationContext(), "wechat", "");
                                    } else {
                                        PreferencesUtils.putString(getActivity().getApplicationContext(), "wechat", wechat);
                                    }
                                    // A non-empty URL loads with a placeholder while fetching and
                                    // an error image on failure; an empty one shows the default
                                    // image.
                                    if (!StringUtils.isEmpty(avatar)) {
                                        Picasso.with(getActivity().getApplicationContext())
                                                .load(avatar)
                                                .placeholder(R.mipmap.img_def)
                                                .error(R.mipmap.img_error)
                                                .into(userHeadAvatar);
                                    } else {
                                        Picasso.with(getActivity().getApplicationContext())
                                                .load(R.mipmap.img_def)
                                                .into(userHeadAvatar);
                                    }
                                    tvFocus.setText("关注 " + focus + "   ");
                                    tvFocused.setText("粉丝 " + focused + "   ");
                                    tvSendT.setText("发帖 " + fatie);
                                    userUsername.setText("觅爱号：" + bean.getData().getUsername());
                                    // The nickname comes from preferences, not from this response;
                                    // only the username line uses the response.
                                    userNickname.setText(PreferencesUtils.getString(getActivity().getApplicationContext(), "nickname"));
                                    PreferencesUtils.putString(getActivity().getApplicationContext(), "groupid", goupid);
                                    Drawable sexD;
                                    // Sex "0" gets the male icon and anything else the female
                                    // icon. setBounds is needed because setCompoundDrawables draws
                                    // a drawable only at its preset bounds.
                                    if (sex.equals("0")) {
                                        sexD = getResources().getDrawable(R.mipmap.post_man);
                                    } else {
                                        sexD = getResources().getDrawable(R.mipmap.post_woman);
                                    }
                                    sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                                    userNickname.setCompoundDrawables(null, null, sexD, null);
                                    PreferencesUtils.putString(getActivity().getApplicationContext(), "address", bean.getData().getArea_one());
                                    PreferencesUtils.putString(getActivity().getApplicationContext(), "address2", bean.getData().getArea_two());
                                    PreferencesUtils.putString(getActivity().getApplicationContext(), "address3", bean.getData().getArea_three());
                                    Log.e("33", "认真状态:" + bean.getData().getIs_renzheng());
                                    // Maps is_renzheng: 0 is unverified and 2 is under review,
                                    // both storing "renzheng" 0; 1 is verified, storing 1. Any
                                    // other value leaves renState, the badge and the preference as
                                    // they were.
                                    if (bean.getData().getIs_renzheng() == 0) {
                                        PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 0);
                                        renState = "未认证";
                                        Picasso.with(getActivity().getApplicationContext()).load(R.mipmap.weirenzheng).into(ivRenzheng);
                                    } else if (bean.getData().getIs_renzheng() == 2) {
                                        PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 0);
                                        renState = "审核中";
                                        Picasso.with(getActivity().getApplicationContext()).load(R.mipmap.shenhezhong).into(ivRenzheng);
                                    } else if (bean.getData().getIs_renzheng() == 1) {
                                        PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 1);
                                        renState = "认证成功";
                                        Picasso.with(getActivity().getApplicationContext()).load(R.mipmap.yirenzheng).into(ivRenzheng);
                                    }
                                }
                            } catch (JSONException e) {
                                Utils.logout(getActivity());
                                e.printStackTrace();
                                Utils.ToastMessage(getActivity(), "获取信息失败，请重新登录");
                                pullScroll.setVisibility(View.GONE);
                            }
                            // Runs after both a parsed and an unparsable response, so the spinner
                            // always stops on success.
                            RefreshCompleted();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initHeaderView() {
        // All avatar files live in the public external directory "13/UserHeader".
        File outDir = Environment.getExternalStoragePublicDirectory("13/UserHeader");
        if (!outDir.exists()) {
            outDir.mkdirs();
        } else {
            outDir.delete();
            outDir.mkdirs();
        }
        tempFile = new File(outDir, IMAGE_FILE_NAME);
        imageUri = Uri.fromFile(tempFile);
        cropFile = new File(outDir, IMAGE_FILE_NAME_TEMP);
        imageCropUri = Uri.fromFile(cropFile);
    }
    /**
     * Sets the camera output to imageUri only when external storage is mounted; onActivityResult
     * checks again before cropping that file.
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled gallery, camera or crop does
        // nothing.
        if (resultCode != 0) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery returns the picked image as the intent's data URI, which goes
                    // straight to cropping.
                    cropRawPhoto(intent.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    switch (resultCode) {
                        // Only RESULT_OK continues for the camera; the photo is then in imageUri,
                        // not in the returned intent.
                        case Activity.RESULT_OK:
                            if (hasSdcard()) {
                                cropRawPhoto(imageUri);
                            } else {
                                Toast.makeText(getActivity(), "没有SDCard!", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // With "return-data" false the crop result is in the crop file, not in the
                    // intent, so the intent here is only checked for presence before the file is
                    // read.
                    if (intent != null) {
                        setImageToHeadView();
                    }
                    break;
            }
        }
    }
    /**
     * Asks a system crop activity to cut a 1:1 square, scaled to 600x600, and save it as JPEG to
     * imageCropUri; its answer returns as CODE_RESULT_REQUEST. If no activity handles the action,
     * setImageToHeadView runs at once and reads whatever file imageCropUri names at that moment.
     */
    public void cropRawPhoto(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", output_X);
            intent.putExtra("outputY", output_Y);
            intent.putExtra("circleCrop", "false");
            intent.putExtra("output", imageCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            startActivityForResult(intent, CODE_RESULT_REQUEST);
        } catch (ActivityNotFoundException notFoundException) {
            setImageToHeadView();
        }
    }
    /**
     * Decodes the crop file and uploads it. A missing file leaves bitmap null, which shows the
     * "cannot decode" toast instead of uploading.
     */
    private void setImageToHeadView() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            updataHeaderNet(bitmap);
        } else {
            Utils.ToastMessage(getActivity(), "您的手机无法解析该图片，请重新选择");
        }
        // Recycling is safe here because updataHeaderNet turns the bitmap into a string
        // synchronously, before the request is sent.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
    /**
     * True only for MEDIA_MOUNTED, which means read-write storage; a read-only mount counts as
     * absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * First step of the camera chain: without storage permission it requests it with code 123 and
     * ends; otherwise it moves on to the camera check.
     */
    private void insertDummySdCardWrapper() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "13可能没有该权限", Toast.LENGTH_SHORT).show();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            insertDummyCameraWrapper();
        }
    }
    /**
     * Second step: without camera permission it requests it with code 123; otherwise it opens the
     * camera.
     */
    private void insertDummyCameraWrapper() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "13可能没有该权限", Toast.LENGTH_SHORT).show();
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }
    /**
     * Both permission requests share this code, so the callback cannot tell them apart by code and
     * checks both permissions again.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                int hasWriteSdCardPermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasWriteCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);
                if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED && hasWriteCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromCameraCapture();
                } else if (hasWriteSdCardPermission == PackageManager.PERMISSION_GRANTED && permissions.length > 0
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    insertDummyCameraWrapper();
                } else {
                    Toast.makeText(getActivity(), "权限被拒", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Uploads the bitmap, encoded by Utils into "new_avatar", in a POST with the encrypted user id
     * as the key. On code "200", "data" holds the new avatar URL, which is shown and saved under
     * "avatar"; an empty URL shows the default header.
     */
    private void updataHeaderNet(Bitmap btm) {
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("new_avatar", Utils.bitmapToString2(btm));
            HttpClient.post(getActivity(), true, "https://api.example/v13/change-user-infos", map,
                    hKey,
                    new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Same cancellation test as getInfo; on failure the avatar on screen
                            // stays unchanged.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(getActivity(), "取消了");
                            } else {
                                Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                            }
                            Utils.printLog("request:" + request + ",e:" + e);
                        }
                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            try {
                                JSONObject json = new JSONObject(content);
                                if (json.getString("code").equals("200")) {
                                    String avator = json.getString("data");
                                    if (!TextUtils.isEmpty(avator)) {
                                        Picasso.with(getContext()).load(avator)
                                                .placeholder(R.mipmap.default_header)
                                                .into(userHeadAvatar);
                                        PreferencesUtils.putString(getActivity().getApplicationContext(), "avatar", avator);
                                    } else {
                                        Picasso.with(getContext()).load(R.mipmap.default_header)
                                                .into(userHeadAvatar);
                                    }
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
     * EventBus delivers UpDataCountEvent on the main thread, so getMsgCount and its callbacks
     * touch views from that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpDataCountEvent event) {
        getMsgCount();
    }
    /**
     * GETs the message counts with an empty key. Both outcomes call RefreshCompleted, so this
     * request alone can end a pull-down refresh.
     */
    private void getMsgCount() {
        try {
            HttpClient.get(getActivity(), false, "http://api.example/v12/msg-counts", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The spinner is stopped before the failure toast, so a failed count request
                    // still ends the refresh.
                    RefreshCompleted();
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }
                @Override
                public void onSuccess(String content) {
                    RefreshCompleted();
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject json = new JSONObject(content);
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
    public void onResume() {
        super.onResume();
        // Fetching on every resume means changes made on screens opened from here, such as profile
        // editing or a new avatar, appear when the user comes back.
        getInfo();
    }

    /**
     * 签到
     */
    private void sginTe() {
        // Only users whose stored sex is not "0" send the sign-in request, keyed like getInfo by
        // the encrypted user id.
        if (!sex.equals("0")) {
            String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
            String hKey = "";
            try {
                hKey = Utils.encryptByPublicKey(uid);
            } catch (Exception e) {
            }
            try {
                HttpClient.get(getActivity(), false, "http://api.example/v13/sign-diary", null, hKey,
                        new HttpResponseHandler() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                if (e.toString().equals("java.io.IOException: Canceled")) {
                                    Utils.ToastMessage(getActivity(), "取消了");
                                } else {
                                    Utils.ToastMessage(getActivity(), "请检查网络");
                                }
                                Utils.printLog("request:" + request + ",e:" + e);
                            }
                            @Override
                            public void onSuccess(String content) {
                                Utils.printLog("myContent:" + content);
                                try {
                                    JSONObject json = new JSONObject(content);
                                    // The body is mapped to SginBean before the code check; on
                                    // code "200" its message is shown and the left label is marked
                                    // as signed in and disabled.
                                    SginBean bean = new Gson().fromJson(content, SginBean.class);
                                    if (json.getString("code").equals("200")) {
                                        Utils.ToastMessage(getActivity(), bean.getMessage());
                                        tvLeft.setText("已签到");
                                        tvLeft.setEnabled(false);
                                        sginFlag = 1;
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
    /**
     * Highlights txtRight under a dim overlay of alpha 150 with rounded corners of 20; touches
     * outside it are not passed through. InfoComponent supplies the hint view drawn beside the
     * target.
     */
    private void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(txtRight)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }
            @Override
            public void onDismiss() {
                // Saving "1" here keeps initView from showing the guide again on later launches.
                PreferencesUtils.putString(getActivity(), "first_info", "1");
            }
        });
        builder.addComponent(new InfoComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }
}
