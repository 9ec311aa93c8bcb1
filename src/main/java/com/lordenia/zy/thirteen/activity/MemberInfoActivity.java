/*
 * Shows another member's profile from a JSON payload passed in the launching intent, and lets the
 * user connect with that member. initView binds the views. initData then parses the payload and
 * fills in the header, nickname with a gender icon, photo wall and body details. The add button
 * takes one of two paths. When a "girl_uid" extra is present, it posts a make-friends request to
 * the server, saves the contact locally, sends a greeting chat message and closes the screen.
 * Otherwise it sends a contact request through EMClient on a worker thread.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixdetec.bqmmsdk.sdk.BQMMMessageHelper;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PhotoWallAdapter;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.db.UserDao;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.CustomProgressDialog;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowPhotoPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class MemberInfoActivity extends BaseFragmentActivity {
    @Bind(R.id.img_header)
    ImageView imgHeader;
    @Bind(R.id.nick_name)
    TextView nickName;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.photo_wall)
    GridView photoWall;
    @Bind(R.id.lr_img)
    TextView lrImg;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_high)
    TextView tvHigh;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.lr_photo)
    LinearLayout lr_photo;
    /**
     * Captured in initView so that Glide, UserDao and preference reads, including those inside
     * callbacks, have a Context.
     */
    private Context context;
    private PhotoWallAdapter adapter;
    private String uName;
    private String nick;
    private String sex;
    private String addressStr;
    private String height;
    private String weight;
    private String avatar;
    private CustomProgressDialog progressDialog;
    /**
     * Whether this extra is empty decides the add button's label in initData and which action
     * onViewClicked runs.
     */
    private String girl_uid;
    /**
     * Parsed once in initData and read again on click, for the photo list, so a click depends on
     * initData having run.
     */
    private FriendInfoBean bean;

    @Override
    public void setRes() {
        res = R.layout.activity_member_info;
    }

    @Override
    public void initView() {
        // Must run first: every @Bind field below is null until this call.
        ButterKnife.bind(this);
        context = this;
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("详细资料");
    }

    @Override
    public void initData() {
        // The "content" extra must be JSON that parses to FriendInfoBean with a non-null data
        // object, since every getter below dereferences bean.getData().
        girl_uid = getIntent().getStringExtra("girl_uid");
        String content = getIntent().getStringExtra("content");
        if (!StringUtils.isEmpty(girl_uid)){
            tvAdd.setText("接  受");
        }
        bean = new Gson().fromJson(content, FriendInfoBean.class);
        avatar = bean.getData().getAvatar();
        nick = bean.getData().getNickname();
        uName =bean.getData().getUsername();
        sex = bean.getData().getSex();
        addressStr = bean.getData().getArea_one();
        height = bean.getData().getHeight();
        weight = bean.getData().getWeight();
        // Age is derived from the birthdate by Utils.getAge and shown with a years suffix, without
        // an empty check like the other fields have.
        String age = Utils.getAge(bean.getData().getBirthdate());

        userName.setText("用户名："+uName);
        // With a URL, the default image shows as a placeholder while Glide loads. Without one, the
        // default image is loaded directly.
        if (!StringUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).placeholder(R.mipmap.img_def).into(imgHeader);
        } else {
            Glide.with(context).load(R.mipmap.img_def).into(imgHeader);
        }
        // Falls back to the username when no nickname is set, so the title line is never left
        // blank.
        if (!StringUtils.isEmpty(nick)) {
            nickName.setText(nick);
        } else {
            nickName.setText(uName);
        }
        Drawable sexD = null;
        // Sex "0" selects the male icon. Any other value, including an empty one, selects the
        // female icon.
        if (sex.equals("0")) {
            sexD = getResources().getDrawable(R.mipmap.post_man);
        } else {
            sexD = getResources().getDrawable(R.mipmap.post_woman);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws using the drawable's
        // existing bounds. Without setting them here, the icon would have zero size and not
        // appear.
        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        nickName.setCompoundDrawables(null, null, sexD, null);
        // Three cases. With photos present, the grid gets an adapter. With an empty list, both the
        // photo row and its label are hidden. With a null list, only the photo container is
        // hidden.
        if (bean.getData().getPhotos() != null) {
            if (bean.getData().getPhotos().size() > 0) {
                Log.e("size", bean.getData().getPhotos().size() + "");
                adapter = new PhotoWallAdapter(this, bean.getData().getPhotos());
                photoWall.setAdapter(adapter);
            } else {
                lrImg.setVisibility(View.GONE);
                lr_photo.setVisibility(View.GONE);
            }
        } else {
            lr_photo.setVisibility(View.GONE);
        }
        // Address, height and weight each show a placeholder text when empty. Otherwise height
        // gets a cm suffix and weight a kg suffix.
        if (!StringUtils.isEmpty(addressStr)) {
            tvAddress.setText(addressStr);
        } else {
            tvAddress.setText("未设置");
        }
        tvAge.setText(age + " 岁");
        if (!StringUtils.isEmpty(height)) {
            tvHigh.setText(height + " cm");
        } else {
            tvHigh.setText("未设置");
        }
        if (!StringUtils.isEmpty(weight)) {
            tvWeight.setText(weight + " kg");
        } else {
            tvWeight.setText("未设置");
        }


    }

    /**
     * Sends a contact request for the given username with a fixed greeting string, showing a modal
     * progress dialog until it finishes.
     */
    public void addContact(final String name) {

        progressDialog = new CustomProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The contact request runs on a new thread, away from the UI thread. Each outcome posts
        // back to the UI thread, because the dialog and Toast must be touched there.
        new Thread(new Runnable() {
            public void run() {

                try {
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(name, s);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    // Whichever way it ends, the dialog is dismissed. The failure toast appends
                    // the exception message to the fixed error text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * One handler for the three views wired in the binder, dispatched by view id.
     */
    @OnClick({R.id.img_header, R.id.lr_img, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_header:
                // Tapping the header opens a popup anchored to the header image, showing the
                // avatar URL kept from initData.
                ShowPhotoPopWindow popWindow = new ShowPhotoPopWindow(activity, avatar);
                popWindow.showPopupWindow(imgHeader);
                break;
            case R.id.lr_img:
                // Opens the image browser at index 0 over the member's photo list. The list is
                // cast to ArrayList to match the browser's parameter.
                MNImageBrowser.showImageBrowser(activity, lrImg, 0, 1, (ArrayList) bean.getData().getPhotos());
                break;
            // A non-empty girl_uid selects the server-side make-friends flow. Otherwise a direct
            // contact request for uName is sent.
            case R.id.tv_add:
                if (!StringUtils.isEmpty(girl_uid)){
                    addF();
                }else {
                    addContact(uName);
                }

                break;
        }
    }

    /**
     * Posts both user ids to the make-friends endpoint. On a "200" code it records the member as a
     * local contact, sends them a greeting message and closes the screen. Other codes are ignored
     * here.
     */
    private void addF() {
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");

        String hKey = "";
        try {
            // The current user's id, encrypted with the public key, is passed to HttpClient as a
            // separate key argument alongside the form map.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUserId);
            map.put("user_id2", girl_uid);
            Utils.printLog("map:" + map);
            HttpClient.post(activity, true, "http://app.example/v11/make-friends", map, hKey, new HttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Other codes, and JSON without "code" or "message", fall through to the
                        // catch with no toast, so the screen stays open.
                        if (code.equals("200")) {
                            // The username is lowercased both for the stored contact and as the
                            // message recipient, so the two ids match.
                            EaseUser easeUser = new EaseUser( uName.toLowerCase());
                            // This avatar is still the member's field value. The local avatar
                            // declared further down is a separate variable.
                            easeUser.setAvatar(avatar);
                            easeUser.setNickname(nick);
                            new UserDao(context).saveContact(easeUser);
                            List<Object> emojis = new ArrayList<>();
                            emojis.add("你们已经成为好友，开始聊天吧");
                            final EMMessage message1 = EMMessage.createTxtSendMessage("你们已经成为好友，开始聊天吧", uName.toLowerCase());
                            message1.setAttribute("txt_msgType", "emojitype");
                            // The greeting is also attached as mixed emoji message data with a
                            // type marker. The plain text body and this attribute carry the same
                            // sentence.
                            message1.setAttribute("msg_data", BQMMMessageHelper.getMixedMessageData(emojis));

                            String username = PreferencesUtils.getString(context.getApplicationContext().getApplicationContext(), "username");
                            // This local shadows the avatar field. The message attributes
                            // therefore carry the current user's own nickname, avatar and username
                            // from preferences, while the saved contact used the member's.
                            String avatar = PreferencesUtils.getString(context.getApplicationContext().getApplicationContext(), "avatar");
                            String nickname = PreferencesUtils.getString(context.getApplicationContext().getApplicationContext(), "nickname");
                            message1.setAttribute("ChatUserNick", nickname);
                            message1.setAttribute("ChatUserPic", avatar);
                            message1.setAttribute("ChatUserId", username);
                            message1.setAttribute("em_revoke_extKey_revokePrompt", "YES");//设置撤回功能
                            EMClient.getInstance().chatManager().sendMessage(message1);
                            Utils.ToastMessage(activity, "接受成功");
                            // Closing only after the message is handed to chatManager keeps the
                            // activity alive for every call above that uses it.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled request is told apart only by the exception's exact toString
                    // text. Every other IOException gets the check-network toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
