/*
 * Centred input popup that edits the user's email on the server. For type "email" it retitles the
 * box and switches the input type. On send it checks the trimmed text with Utils.isEmail, then
 * PATCHes the address to a per-user URL with an encrypted user id as key. A response code of "200"
 * updates the caller's TextView and the "email" preference. Showing requests the soft keyboard,
 * and dismissing restores the activity window alpha.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowEdtPopWindow extends PopupWindow {
    private Activity context;
    private View mView;
    /**
     * Only "email" changes the title, the input type and the send action. With any other value the
     * send button does nothing, and a null value throws in initView.
     */
    private String type;
    private TextView tvSend, tvCancel, tvTitle;
    private EditText editText;
    /**
     * This is a caller-owned label, updated with the new address only after the server answers
     * "200".
     */
    private TextView myTv;

    public ShowEdtPopWindow(Activity context, String type, TextView myTv) {
        super(context);
        this.context = context;
        this.type = type;
        this.myTv = myTv;
        initView();
    }

    private void initView() {
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_show_pinglun, null);
        tvSend = (TextView) mView.findViewById(R.id.tv_send);
        tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        editText = (EditText) mView.findViewById(R.id.edt_comment);

        // Without this branch the layout's default title and input type stay in place.
        if (type.equals("email")) {
            tvTitle.setText("邮箱");
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        setContentView(mView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, Utils.showSoftInput runs only when Utils.isSoftShowing reports
                // false. The window alpha is then reset to 1.
                if (!Utils.isSoftShowing(context)) {
                    Utils.showSoftInput(context);
                }
                backgroundAlpha(context, 1f);
            }
        });
        update();
        setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        // The host window goes half transparent at construction, not when the popup is shown.
        backgroundAlpha(context, 0.5f); // 0.0-1.0

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks that arrive after dismissal are ignored. Invalid text only shows a toast
                // and leaves the popup open for correction.
                if (isShowing()) {
                    String s = editText.getText().toString().trim();
                    if (type.equals("email")) {
                        if (Utils.isEmail(s)) {
                            putEmail(s);
                        } else {
                            Utils.ToastMessage(context, "邮箱输入有误");
                        }
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * 设置阴影
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * @param view: 布局对象
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Centred and raised 150 px, then the keyboard is requested so the field can be typed
            // into at once.
            this.showAtLocation(view, Gravity.CENTER, 0, -150);
            Utils.showSoftInput(context);
        } else {
            this.dismiss();
        }
    }

    // 修改邮箱
    private void putEmail(final String email) {
        // The stored uid is used twice: as the last URL path segment, and in encrypted form as the
        // hKey passed to HttpClient.patch.
        String uid = PreferencesUtils.getString(context.getApplicationContext(),
                "user_id");
        String hKey = "";
        // If encryption throws, hKey stays empty and the request is still sent.
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {

        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("email", email);
            // Sends a PATCH whose body map holds only "email", to the cellphones path for this
            // uid.
            HttpClient.patch(context, true, "https://app.backend.example/v10/cellphones/"
                    + uid, map, hKey,
                    new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Every failure closes the popup first. A cancelled call is told apart
                            // from network errors by comparing the exception's string form.
                            dismiss();
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(context, "取消了");
                            } else {
                                Utils.ToastMessage(context, "请检查网络");
                            }

                            Utils.printLog("request:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("zyContent:" + content);
                            JSONObject object;
                            try {
                                // The popup closes before parsing, so it closes even on malformed
                                // JSON. A missing "code" or "message" throws JSONException and
                                // leaves myTv and the stored email unchanged.
                                dismiss();
                                object = new JSONObject(content);
                                // The code is compared as the string "200". Success updates the
                                // label and the "email" preference; either way the server's
                                // message is toasted.
                                if (object.getString("code").equals("200")) {
                                    myTv.setText(email);
                                    PreferencesUtils.putString(context.getApplicationContext(),
                                            "email", email);
                                    Utils.ToastMessage(context, object
                                            .getString("message"));
                                } else {
                                    Utils.ToastMessage(context, object
                                            .getString("message"));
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
