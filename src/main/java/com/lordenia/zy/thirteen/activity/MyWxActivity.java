/*
 * Lets the user save a WeChat id and an image (the weima value), each stored both on the server
 * and in preferences. initData shows the saved values; when no image is saved, tapping rl_wx opens
 * the gallery, and the chosen picture's file path goes into imgPath. The save button runs one of
 * two chains. With an image, postWeima fetches an upload token and path, upload compresses the
 * file and sends it through UploadManager, and the resulting key goes to postWX. With no image,
 * postWX is called with an empty key. postWX stores what succeeded and closes the screen.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWxActivity extends BaseFragmentActivity {

    @Bind(R.id.edt_wx)
    EditText edtWx;
    @Bind(R.id.img_wx)
    ImageView imgWx;
    @Bind(R.id.tv_wx)
    TextView tvWx;
    @Bind(R.id.tv_wx_num)
    TextView tv_wx_num;

    @Bind(R.id.rl_wx)
    RelativeLayout rl_wx;

    /**
     * Created in initView and used only by upload.
     */
    private UploadManager uploadManager;
    /**
     * Saved image value from preferences; when it is not empty, the image is shown and the gallery
     * picker is not attached.
     */
    private String weima; //微信二维码
    /**
     * Saved WeChat id from preferences; postWX falls back to it when the input field is empty.
     */
    private String weiNum; //微信号

    /**
     * Local file path of the picked image. It stays null until a gallery result resolves to a
     * path. Its presence decides, at save time, which chain runs.
     */
    private String imgPath;
    private final int CODE_GALLERY_REQUEST = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_my_wx;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Pans the window instead of resizing it when the keyboard opens, so the input field stays
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        title.setText("我的微信号");
        back.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                Utils.hideSoftInput(activity,edtWx);

                if(!StringUtils.isEmpty(imgPath)){ //有图，就上传
                    postWeima();
                }else {
                    // With no picked image and a blank field, nothing is sent. For example, when a
                    // WeChat id is already saved, edtWx is hidden and empty, so pressing save
                    // without a new image only shows this message.
                    if(edtWx.getText().toString().trim().length() == 0){
                        Utils.ToastMessage(activity,"没有需要保存的内容。");
                    }else { //二维码不传了，只传微信号
                        postWX("");
                    }
                }
            }
        });
        uploadManager = new UploadManager();
    }

    @Override
    public void initData() {
        weima = PreferencesUtils.getString(getApplicationContext(), "weima", "");
        weiNum = PreferencesUtils.getString(getApplicationContext(), "wechat", "");

        // An image that is already saved is shown read-only, because the click listener that opens
        // the gallery is attached only in the else branch.
        if (!StringUtils.isEmpty(weima)) {
            rl_wx.setBackgroundColor(getResources().getColor(R.color.white));

            tvWx.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(weima)
                    .placeholder(R.mipmap.img_def)
                    .error(R.mipmap.img_error)
                    .into(imgWx);
        }else {
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.choseHeadImageFromGallery(activity, CODE_GALLERY_REQUEST);
                }
            });
        }

        // A saved WeChat id replaces the input with a plain text view, so the id can only be sent
        // again through postWX's weiNum fallback.
        if(!StringUtils.isEmpty(weiNum)){
            edtWx.setVisibility(View.GONE);
            tv_wx_num.setVisibility(View.VISIBLE);
            tv_wx_num.setText(weiNum);
        }else {
            edtWx.setVisibility(View.VISIBLE);
            tv_wx_num.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED is handled, and a null Intent is ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (data != null) {
                        // The preview is loaded from the content Uri, while the upload later reads
                        // the resolved file path. If getRealFilePath returns null, imgPath stays
                        // empty and saving takes the WeChat-id-only path.
                        imgPath = getRealFilePath(data.getData());
                        rl_wx.setBackgroundColor(getResources().getColor(R.color.white));

                        tvWx.setVisibility(View.GONE);

                        Glide.with(activity)
                                .load(data.getData())
                                .placeholder(R.mipmap.img_def)
                                .error(R.mipmap.img_error)
                                .into(imgWx);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The chosen file is first recompressed into a cache file, and then that cache file is
     * uploaded.
     */
    private void upload(String uploadToken, String uploadPath) {
        Bitmap bitmap = Utils.getSmallBitmap(imgPath);
        // saveBitmapFile and the File below must use the same cache name, because the upload sends
        // whatever saveBitmapFile last wrote there.
        saveBitmapFile(bitmap);

        File uploadFile = new File(getCacheDir(), "wx_upload.jpg");
        uploadManager.put(uploadFile, uploadPath, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // complete passes the key on to postWX only when the ResponseInfo
                        // reports success.
                        if (info != null && info.isOK()) {
                            postWX(key);
                        } else {
                            Utils.dismissProgress();
                            Utils.ToastMessage(activity, "上传失败");
                        }
                    }
                }, new UploadOptions(null, "13_WEIXIN_type", true, null, null));
    }

    private void postWeima() {
        // The progress dialog is dismissed in postWX's callbacks or in onDestroy. On a non-200
        // code or a JSON error here, it is dismissed with a message.
        Utils.showProgress(activity);

        String content = "";
        // The stored user id is encrypted and passed to HttpClient as the content argument; postWX
        // does the same.
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        try {
            content = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            HttpClient.get(activity, false, "https://app.sample.example/v13/change-user-weimas/1", null, content, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Utils.dismissProgress();
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity, "取消了");
                    }else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        if("200".equals(code)){
                            // The token and path from the data object become upload's arguments;
                            // the progress dialog stays open until postWX finishes.
                            JSONObject dataObj = (JSONObject) object.get("data");
                            upload(dataObj.get("token").toString(),dataObj.get("path").toString());
                        }else {
                            Utils.dismissProgress();
                            Utils.ToastMessage(activity,object.getString("message"));
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgress();
                        Utils.ToastMessage(activity,"上传失败");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void postWX(final String uppath) {
        // This is read when the request is sent. If the field is empty, the saved wechat value is
        // sent.
        final String wechat = edtWx.getText().toString().trim().length() == 0 ? weiNum : edtWx.getText().toString().trim();

        String content = "";
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        try {
            content = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            Map<String,String> map = new HashMap<>();
            // An empty uppath leaves out the weima key, so a save without an image only updates
            // wechat.
            if(!StringUtils.isEmpty(uppath)){
                map.put("weima",uppath);
            }
            map.put("wechat",wechat);
            HttpClient.patch(activity, false, "https://app.sample.example/v13/change-user-weimas/1", map, content, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Utils.dismissProgress();
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity, "取消了");
                    }else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    // Every server reply closes the dialog, whatever its code.
                    Utils.dismissProgress();
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        if("200".equals(code)){
                            Utils.ToastMessage(activity,"上传成功");
                            // The returned data is saved as the new image value only when this
                            // save included an image.
                            if(!StringUtils.isEmpty(imgPath)){
                                PreferencesUtils.putString(getApplicationContext(),"weima",object.getString("data"));
                            }
                            if(!StringUtils.isEmpty(wechat)){
                                PreferencesUtils.putString(getApplicationContext(),"wechat",wechat);
                            }
                            // The screen closes only on code 200; any other code shows the server
                            // message and keeps the screen open so the user can try again.
                            finish();
                        }else {
                            Utils.ToastMessage(activity,object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void saveBitmapFile(Bitmap bitmap) {
        // Writes to the same file each time, replacing the previous upload image.
        File file = new File(getCacheDir(), "wx_upload.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 35 shrinks the image before upload into a cache file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 35, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still open if the screen is destroyed in the middle of
        // a save.
        Utils.dismissProgress();
    }

    /**
     * Turns a picked Uri into a file path. A null Uri gives null. A Uri with no scheme or a file
     * scheme gives its path. A content Uri is queried for the MediaStore DATA column. Any other
     * scheme, or a missing column or row, gives null.
     */
    private String getRealFilePath(final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }
}
