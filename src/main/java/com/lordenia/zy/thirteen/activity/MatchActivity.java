/*
 * Shows the user's pairing status from the server and lets them start a new round of matching.
 * initView loads the animations and sets the click handlers, initData starts the decorative
 * animations and hides both status panels, and every onResume calls getMatchInfo. The response
 * code of getMatchInfo selects the state: no match, matched with another user, or matching in
 * progress with a countdown whose end polls again. Starting a new match is a chain of requests:
 * judgeMatchInfo checks eligibility, its success calls putMatch, and putMatch's success calls
 * getMatchInfo to refresh the screen. successFlag, matchInfoBean and timer are shared between the
 * network callbacks and the click handlers.
 */
package com.lordenia.zy.thirteen.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.bean.MatchInfoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.RippleBackground;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchActivity extends BaseFragmentActivity {

    @Bind(R.id.img_roate)
    ImageView imgRoate;
    @Bind(R.id.img_h)
    ImageView imgH;
    @Bind(R.id.img_circle)
    ImageView img_circle;
    @Bind(R.id.layout_ripple)
    RippleBackground layoutRipple;
    @Bind(R.id.img_bg)
    ImageView imgBg;
    @Bind(R.id.img_line)
    ImageView imgLine;
    @Bind(R.id.tv_ing)
    TextView tvIng;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.lr_match_in)
    LinearLayout lrMatchIn;
    @Bind(R.id.lr_result)
    LinearLayout lrResult;
    @Bind(R.id.img_header_me)
    CircleImageView imgHeaderMe;
    @Bind(R.id.img_match_tag)
    ImageView imgMatchTag;
    @Bind(R.id.img_header_other)
    CircleImageView imgHeaderOther;
    @Bind(R.id.img_look)
    ImageView imgLook;
    @Bind(R.id.img_re_match)
    ImageView imgReMatch;
    @Bind(R.id.tv_result)
    TextView tv_result;
    // 属性动画
    private Animator anim1;
    // 倒计时
    private CountDownTimer timer;
    // 动画
    private Animation animation, animation1;
    // 匹配状态：2-已有结果，3-正在匹配
    private int matchFlag;
    // 倒计时时长（毫秒）
    private int timeInt = 0;
    // 匹配的信息
    private MatchInfoBean matchInfoBean;
    // 1-匹配成功
    private int successFlag = 0 ;

    /**
     * Only assigns the layout id to the inherited res field; no view is inflated here.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_match;
    }

    @Override
    public void initView() {
        // Binding must come first, because every later statement in this method uses fields that
        // stay null until bind fills them.
        ButterKnife.bind(this);
        title.setText("正在匹配");
        back.setVisibility(View.VISIBLE);
        tv_right.setText("记录");
        // The animator and both view animations are only loaded here. initData attaches and starts
        // them, and it relies on them already being loaded.
        anim1 = AnimatorInflater.loadAnimator(this, R.animator.liwu_anim);
        animation = AnimationUtils.loadAnimation(this, R.anim.match_alpha);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.match_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed, so repeated turns join
        // without the default accelerate-decelerate pause at each loop.
        animation1.setInterpolator(lin);
        // 记录
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity,MatchHistoryActivity.class));
            }
        });
        imgHeaderMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MineDataActivity.class));
            }
        });
        imgHeaderOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matchInfoBean is assigned only in the code 200 branch of getMatchInfo, and that
                // is also the only branch that makes this avatar visible. The id becomes a string
                // by concatenation with an empty string.
                startActivity(new Intent(activity, MatchDetailActivity.class).putExtra("uid",""+matchInfoBean.getData().getId()));
            }
        });
        imgReMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code 200 reply sets successFlag to 1, and only a code 206 reply sets it back
                // to 0. A user with a match must therefore confirm in showDialog first; otherwise
                // the eligibility check starts at once.
                if (successFlag==1) {
                    showDialog();
                } else {
                    judgeMatchInfo();
                }
            }
        });
        imgLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When successFlag is 1, the button opens the matched user's details. Otherwise it
                // opens a chat with the fixed user id support-desk.
                if (successFlag==1) {
                    startActivity(new Intent(activity, MatchDetailActivity.class).putExtra("uid",""+matchInfoBean.getData().getId()));
                } else {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("userId", "support-desk");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // An animator loaded from XML has no target until one is set, so setTarget must come
        // before start.
        anim1.setTarget(imgH);
        anim1.start();
        tvIng.startAnimation(animation);
        imgRoate.startAnimation(animation1);
        layoutRipple.startRippleAnimation();
        // The three background GIFs are bundled resources. DiskCacheStrategy.SOURCE caches their
        // undecoded source data on disk for later loads.
        Glide.with(activity).load(R.mipmap.gif_bg).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBg);
        Glide.with(activity).load(R.mipmap.gif_line).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgLine);
        Glide.with(activity).load(R.mipmap.gif_circle_bg).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_circle);
        Glide.with(activity).load(PreferencesUtils.getString(getApplicationContext(), "avatar")).into(imgHeaderMe);
        // Both panels start hidden. The in-progress panel is INVISIBLE, so it keeps its layout
        // space, while the result panel is GONE. getMatchInfo later reveals whichever panel fits
        // the server's reply.
        lrMatchIn.setVisibility(View.INVISIBLE);
        lrResult.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Polling here, rather than once in initData, refreshes the status every time the screen
        // returns to the front, including after the other screens this one opens.
        super.onResume();
        // 匹配的信息
        getMatchInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from firing after destruction; otherwise it would call
        // getMatchInfo and touch this activity's views.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 秒数转为 时:分:秒
     */
    private String change(int times) {
        // Splits a count of seconds into hours, minutes and seconds without zero padding. The
        // nested checks give the same values as times/3600, (times%3600)/60 and times%60. For
        // 3725, hour is 1 and temp is 125, which gives minute 2 and second 5, so the result is
        // 1:2:5. For 59, the else branch gives 0:0:59.
        int hour = 0, minute = 0, second = 0;
        int temp = times % 3600;
        if (times >= 3600) {
            hour = times / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;
                    if (temp % 60 != 0) {
                        second = temp % 60;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            minute = times / 60;
            if (times % 60 != 0) {
                second = times % 60;
            }
        }
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 匹配的信息
     */
    private void getMatchInfo() {
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        // If encryption of the stored user id throws, the exception is swallowed and the request
        // is still sent with an empty key.
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            // Any exception thrown while issuing the request is only printed, and the screen keeps
            // whatever state it had.
            HttpClient.get(activity, false,
                    "https://api.service.example/v13/app-cp-queries",
                    null, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A cancelled call is recognised by the exact text of the exception,
                            // so a cancel and a network error show different toasts. Both cases
                            // are logged.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(final String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                final JSONObject object = new JSONObject(content);
                                // A missing code field throws JSONException, which skips every
                                // branch and the preference write at the end. Code 206 means there
                                // is no partner: it clears successFlag and hides the partner
                                // avatar and the match tag.
                                if (object.getString("code").equals("206")) {
                                    matchFlag = 2;
                                    tv_result.setText("暂无匹配");
                                    successFlag = 0;
                                    lrMatchIn.setVisibility(View.GONE);
                                    lrResult.setVisibility(View.VISIBLE);
                                    imgMatchTag.setVisibility(View.GONE);
                                    imgHeaderOther.setVisibility(View.GONE);
                                    imgLook.setImageResource(R.mipmap.match_btn_rg);
                                } else if (object.getString("code").equals("200")) {
                                    matchFlag = 2;
                                    tv_result.setText("匹配成功");
                                    //匹配成功激活重新匹配
                                    successFlag = 1;
                                    lrMatchIn.setVisibility(View.GONE);
                                    lrResult.setVisibility(View.VISIBLE);
                                    imgMatchTag.setVisibility(View.VISIBLE);
                                    imgHeaderOther.setVisibility(View.VISIBLE);
                                    imgLook.setImageResource(R.mipmap.match_btn_result);
                                    Gson gson = new Gson();
                                    matchInfoBean = gson.fromJson(content, MatchInfoBean.class);
                                    // 头像
                                    Glide.with(activity)
                                            .load(matchInfoBean.getData().getAvatar())
                                            .error(R.mipmap.default_header)
                                            .into(imgHeaderOther);
                                } else if (object.getString("code").equals("203")) {
                                    // Code 203 means matching is still running. data.countdown is
                                    // in seconds and is turned into milliseconds, so a countdown
                                    // of 90 gives a 90000 ms timer that ticks every second.
                                    matchFlag = 3;
                                    timeInt = Integer.parseInt(object.getJSONObject("data").getString("countdown")) * 1000;
                                    lrMatchIn.setVisibility(View.VISIBLE);
                                    lrResult.setVisibility(View.GONE);
                                    // Any earlier timer is cancelled before it is replaced.
                                    // Otherwise it would keep writing into tv_time, and its own
                                    // onFinish would trigger a second poll.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new CountDownTimer(timeInt, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Shows the whole seconds left. With 89500 ms
                                            // remaining, 89500/1000 is 89, which change turns into
                                            // 0:1:29.
                                            tv_time.setText(change(Integer.parseInt("" + millisUntilFinished / 1000)));
                                        }

                                        @Override
                                        public void onFinish() {
                                            // When the countdown ends, the server is asked again,
                                            // so the 203 state repeats until the server returns
                                            // another code.
                                            getMatchInfo();
                                        }
                                    };
                                    timer.start();
                                } else {
                                    // Any other code shows the server message and leaves
                                    // successFlag, matchFlag and the visible panels unchanged.
                                    showToastMsg(object.getString("message"));
                                }
                                // Runs for every parsed code, including unknown ones. The stored
                                // value is therefore the last state set (2 or 3), or 0 if no state
                                // has been set yet.
                                PreferencesUtils.putInt(getApplicationContext(), "matchFlag", matchFlag);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 进入匹配
     */
    private void putMatch() {
        // Registers the user for a new match, sending the same encrypted key as the query calls.
        // Unlike those calls, it passes true as the second HttpClient argument.
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity, true,
                    "https://api.service.example/v13/app-cp-profiles/1",
                    null, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(final String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                final JSONObject object = new JSONObject(content);
                                // Success does not change the screen directly; the follow-up
                                // getMatchInfo call shows whatever state the server now reports.
                                if (object.getString("code").equals("200")) {
                                    // 重新获取匹配信息
                                    getMatchInfo();
                                } else {
                                    showToastMsg(object.getString("message"));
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

    /**
     * 判断进入匹配的条件
     */
    private void judgeMatchInfo() {
        // Checks whether the user may start matching. Only a code 200 reply leads on to putMatch,
        // and both the re-match button and the dialog enter through this method.
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity, false,
                    "https://api.service.example/v13/app-cp-queries/2",
                    null, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(final String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                final JSONObject object = new JSONObject(content);
                                if (object.getString("code").equals("200")) {
                                    putMatch();
                                } else if (object.getString("code").equals("211") || object.getString("code").equals("201") || object.getString("code").equals("202")) {
                                    startActivity(new Intent(activity,MineDataActivity.class));
                                    showToastMsg(object.getString("message"));
                                } else {
                                    showToastMsg(object.getString("message"));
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


    /**
     * 再次匹配提示
     */
    private void showDialog() {
        // The dialog can be closed only through its two buttons, because outside touches and the
        // back key are both disabled.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout replaces the dialog content after show(), so its views are found
        // through the window. The title is hidden, and the layout's texts are overwritten for this
        // prompt.
        window.setContentView(R.layout.dialog_location);
        TextView tv_dialogtitle = (TextView) window.findViewById(R.id.tv_dialogtitle);
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        tv_dialogtitle.setVisibility(View.GONE);
        msgDia.setText("再次匹配还需要等待一段时间哦\n还是和他再聊聊吧");
        noDia.setText("再聊聊");
        yssDia.setText("重新匹配");
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        // Confirming closes the dialog and runs the full eligibility check rather than calling
        // putMatch directly, so a user who is no longer eligible is still redirected.
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                judgeMatchInfo();
            }
        });
    }

}
