/*
 * Unlocks the app for a returning user with either a fingerprint or a drawn gesture, then opens
 * MainActivity. Startup reads the avatar, the gesture flag and the stored gesture from
 * preferences. A flag of "1" shows the gesture pad, and any other value starts a fingerprint
 * check. Fingerprint setups the device cannot use fall back to the gesture pad. Both paths count
 * wrong attempts, and when the count runs out, outLog signs the user out and opens Login. On
 * success, chat conversations and groups are loaded before MainActivity starts.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.shoushiPsw.Drawl;
import com.lordenia.zy.thirteen.ui.shoushiPsw.GuestureLockView;
import com.lordenia.zy.thirteen.utils.FingerprintUtil;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

public class PswLoginActivity extends FragmentActivity {


    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.framelayout)
    FrameLayout framelayout;
    @Bind(R.id.tv_use_zhiwen)
    TextView tvUseZhiwen;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    @Bind(R.id.tv_forget_tip)
    TextView tvForgetTip;
    private Activity activity;
    private GuestureLockView mGuestureLockView;
    /**
     * Avatar location read from preferences, which Picasso loads into ivAvatar.
     */
    private String avator;
    /**
     * Value of shoushi_psw: "1" selects gesture unlock in initData, and outLog resets it to "0".
     */
    private String pswFlag;
    /**
     * Stored gesture, compared with each drawn pattern; "-1" means no gesture is set, and noZhiWen
     * then goes straight to MainActivity.
     */
    private String psw;
    private Animation shake;
    /**
     * Assigned only in createLoadingDialog, so onAuthenticationFailed writes into the most
     * recently built fingerprint dialog.
     */
    private TextView tipTextView;
    /**
     * Starts at 7: the first three misses pass silently, misses that leave 3, 2 or 1 show the
     * count left, and reaching 0 logs out. For example, the fourth miss drops it to 3 and the tip
     * reads 3 chances.
     */
    private int wrongCount = 7;// 手势错误次数
    /**
     * Starts at 5: the first miss leaves 4 with only a toast, misses two to four show 3, 2 and 1
     * in the dialog, and the fifth miss logs out.
     */
    private int zhiwenCount = 5;//指纹错误次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_login);
        ButterKnife.bind(this);
        activity = this;
        // On API 21 and above, the layout extends behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
        initData();
    }

    private void initView() {
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
        // initData and noZhiWen call equals on pswFlag and psw, so these reads must run first and
        // must return non-null strings.
        avator = PreferencesUtils.getString(activity, "avatar");
        pswFlag = PreferencesUtils.getString(activity, "shoushi_psw");
        psw = PreferencesUtils.getString(activity, "s_psw");
        // Tapping the use-fingerprint text starts a new fingerprint check.
        tvUseZhiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhiwenJudge();
            }
        });
    }


    /**
     * Switches the screen to gesture mode. The forget-link text set here is what outLog later
     * checks to decide whether to clear the stored gesture.
     */
    private void noZhiWen() {
        framelayout.setVisibility(View.VISIBLE);
        tvUseZhiwen.setVisibility(View.GONE);
        tvForget.setText("忘记手势密码？");
        // With no saved gesture, the user goes to MainActivity without any check.
        if (psw.equals("-1")) {
            finish();
            //初始化所有会话  和  群聊
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();
            startActivity(new Intent(activity, MainActivity.class));
        } else {
            tvForgetTip.setVisibility(View.GONE);
            shoushiPsw();
        }

    }

    /**
     * Switches to fingerprint mode: it hides the gesture pad and relabels the link, so a later
     * outLog resets only the flag.
     */
    private void useZhiwen() {
        tvForgetTip.setVisibility(View.GONE);
        tvUseZhiwen.setVisibility(View.VISIBLE);
        framelayout.setVisibility(View.GONE);
        tvForget.setText("密码登录");
    }

    private void initData() {
        Picasso.with(activity)
                .load(avator)
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.default_header)
                .into(ivAvatar);
        // Gesture mode needs only the pad; fingerprint mode also starts scanning at once.
        if (pswFlag.equals("1")) {//如果没有打开指纹开关
            noZhiWen();
        } else {//如果打开了指纹开关
            useZhiwen();
            zhiwenJudge();
        }
    }

    @OnClick({R.id.tv_forget, R.id.tv_zhiwen})
    public void onViewClicked(View view) {
        // The forget link signs out whichever label it shows; tv_zhiwen retries the fingerprint.
        switch (view.getId()) {
            case R.id.tv_forget:
                outLog();
                break;
            case R.id.tv_zhiwen:
                zhiwenJudge();
                break;
        }
    }

    /**
     * 初始化手势密码
     */
    private void shoushiPsw() {
        // Builds a gesture pad on framelayout; its callback compares each finished pattern with
        // psw.
        mGuestureLockView = new GuestureLockView(2, activity
                , new Drawl.GestureCallBack() {

            @Override
            public void checkedSuccess(String password) {
                if (password.equals(psw)) {// 登录成功
                    //初始化所有会话  和  群聊
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();

                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                } else {
                    wrongCount -= 1;
                    // The nested checks split the remaining count into silent, warning and logout
                    // ranges, as traced on wrongCount.
                    if (wrongCount < 4) {
                        if (wrongCount < 1) {
                            outLog();
                        } else {
                            tvForgetTip.setVisibility(View.VISIBLE);
                            tvForgetTip.setText(Html.fromHtml("手势密码输入错误，您还有<font color = #FF6A6A> " + wrongCount + " </font>次机会"));
                            tvForgetTip.startAnimation(shake);
                        }
                    }

                }
            }

            @Override
            public void checkedFail() {

            }
        });
        mGuestureLockView.setParentView(framelayout);
    }

    /**
     * 切换账号
     */
    private void outLog() {
        // Signs out of the chat service through HuanXHelper; which preferences change on success
        // depends on the link label, so the current mode decides it.
        HuanXHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // In gesture mode, the flag becomes "0" and the gesture becomes "-1"; in
                // fingerprint mode, only the flag is reset and the saved gesture is kept.
                if (tvForget.getText().toString().equals("忘记手势密码？")) {
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                    PreferencesUtils.putString(getApplicationContext(), "s_psw", "-1");
                } else {
                    PreferencesUtils.putString(getApplicationContext(), "shoushi_psw", "0");
                }
                finish();
                startActivity(new Intent(PswLoginActivity.this, Login.class));
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The toast is posted through runOnUiThread, so it is shown from the main thread
                // whichever thread reports the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "unbind devicetokens failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 指纹相关判断
     */
    private void zhiwenJudge() {
        int hasPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.USE_FINGERPRINT);
        // Without the USE_FINGERPRINT permission, only a toast is shown and the screen stays in
        // its current mode.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            //没有授权
            Utils.ToastMessage(activity, "该应用未获得指纹权限");
        } else {//当前权限已经被授予
            //使用FingerprintUtil进行指纹判断
            FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
                // Holds the dialog built in onAuthenticationStart so that the error and success
                // callbacks can dismiss it; it stays null until scanning starts.
                AlertDialog dialog;

                @Override
                public void onSupportFailed() {
                    Utils.ToastMessage(activity, "您的手机不支持指纹功能");
                    // Unsupported hardware, an unsecured device and no enrolled fingerprint all
                    // fall back to gesture unlock through noZhiWen.
                    noZhiWen();

                }

                @Override
                public void onInsecurity() {
                    Utils.ToastMessage(activity, "您的手机未处于安全保护中,无法使用指纹");
                    noZhiWen();
                }

                @Override
                public void onEnrollFailed() {
                    Utils.ToastMessage(activity, "请在当前手机中设置指纹");
                    noZhiWen();
                }

                @Override
                public void onAuthenticationStart() {//开始验证指纹


                    useZhiwen();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = LayoutInflater.from(activity).inflate(R.layout.dialog_zhiwen, null);//载入布局

                    builder.setView(v);
                    // Because the dialog can't be dismissed from outside, its cancel text is the
                    // only way back to gesture unlock while scanning.
                    builder.setCancelable(false);//使其不可点取消
                    dialog = builder.create();

                    // Must run before any failure callback, since it sets the tipTextView that
                    // onAuthenticationFailed writes to.
                    createLoadingDialog(dialog, v);

                    dialog.show();

                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // An error closes the dialog but leaves fingerprint mode on; the user
                    // continues with the link or the use-fingerprint text.
                    Utils.ToastMessage(activity, "解锁失败了，请使用密码登录");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }


                }

                @Override
                public void onAuthenticationFailed() {
                    Utils.ToastMessage(activity, "解锁失败");
                    zhiwenCount -= 1;
                    if (zhiwenCount < 4) {
                        if (zhiwenCount < 1) {
                            outLog();
                        } else {
                            // The remaining count goes into the dialog's tip text, not the
                            // screen's forget tip.
                            tipTextView.setText(Html.fromHtml("指纹不匹配，您还有<font color = #FF6A6A> " + zhiwenCount + " </font>次机会"));
                        }
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    Utils.ToastMessage(activity, helpString.toString());
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    Utils.ToastMessage(activity, "解锁成功 ");
                    // The dialog is closed before leaving so it does not outlive the finished
                    // activity.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //初始化所有会话  和  群聊
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                }
            });
        }
    }

    /**
     * Fills the fingerprint dialog: it starts the loading animation on the image, resets the tip
     * to its scanning text in gray, and keeps tipTextView for later failure messages.
     */
    private void createLoadingDialog(final AlertDialog dialog, View v) {
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        TextView cancelTv = (TextView) v.findViewById(R.id.cancelTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                activity, R.anim.loading_animation);

        // 使用ImageView显示动画

        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText("正在识别指纹...");
        tipTextView.setTextColor(getResources().getColor(R.color.gray));

        //取消事件监听
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel stops the scan, closes the dialog, and falls back to the gesture pad, or
                // straight to MainActivity when no gesture is stored.
                FingerprintUtil.cancel();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                noZhiWen();

            }
        });
    }


}
