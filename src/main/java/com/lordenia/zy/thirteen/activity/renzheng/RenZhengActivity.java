/*
 * Shows the user's video and WeChat verification status and starts the matching verification flow.
 * initData fetches the status records once. Each server is_auth code becomes a label text and a
 * stored preference flag, and the video prompt and QR image path are kept from the same reply. The
 * two row click listeners then branch on those label texts: only a not-verified or failed label
 * opens the recorder or the WeChat screen, and any other label is shown as a toast. The recorder's
 * result comes back through onActivityResult under request code 1.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.RenZBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.MediaRecorderConfig;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RenZhengActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_video_zt)
    TextView tvVideoZt;
    @Bind(R.id.img_video_arr)
    ImageView imgVideoArr;
    @Bind(R.id.lr_video)
    LinearLayout lrVideo;
    @Bind(R.id.tv_wx_zt)
    TextView tvWxZt;
    @Bind(R.id.img_wx_arr)
    ImageView imgWxArr;
    @Bind(R.id.lr_wx)
    LinearLayout lrWx;
    /**
     * Prompt shown during recording; filled from the server reply and replaced by a default before
     * launch when still empty.
     */
    private String tipRe = "";
    /**
     * QR image location from the WeChat record, forwarded to WXRActivity as the img_path extra.
     */
    private String img_path = "";

    @Override
    public void setRes() {
        res = R.layout.activity_ren_zheng;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        title.setText("认证");

        back.setVisibility(View.VISIBLE);

        // Arrow visibility is decided from the label text present at this point; the labels set
        // later by getInfo do not re-run this check.
        if (tvVideoZt.getText().toString().equals("未认证") || tvVideoZt.getText().toString().equals("认证失败")) {
            imgVideoArr.setVisibility(View.VISIBLE);
        } else {
            imgVideoArr.setVisibility(View.GONE);
        }

        if (tvWxZt.getText().toString().equals("未认证") || tvWxZt.getText().toString().equals("认证失败")) {
            imgWxArr.setVisibility(View.VISIBLE);
        } else {
            imgWxArr.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        getInfo();
        lrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvVideoZt.getText().toString().equals("未认证") || tvVideoZt.getText().toString().equals("认证失败")) {
                    // Recorder limits: 480x540 output, at most 20 frames per second, and a clip
                    // between 5000 ms and 10000 ms long, compressed with automatic variable bit
                    // rate.
                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                            .doH264Compress(new AutoVBRMode())
                            .setMediaBitrateConfig(new AutoVBRMode())
                            .smallVideoWidth(480)
                            .smallVideoHeight(540)
                            .recordTimeMax(10 * 1000)
                            .maxFrameRate(20)
                            .captureThumbnailsTime(1)
                            .recordTimeMin(5 * 1000)
                            .build();

                    if (StringUtils.isEmpty(tipRe)) {
                        tipRe = "十三，么么哒。";
                    }

                    // Request code 1 is the value onActivityResult checks to recognise this
                    // recorder's result.
                    startActivityForResult(new Intent(activity, MediaRecorderActivity.class)
                            .putExtra("media_recorder_config_key", config)
                            .putExtra("remind", tipRe), 1);
                } else {
                    Utils.ToastMessage(activity, tvVideoZt.getText().toString());
                }
            }
        });

        lrWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvWxZt.getText().toString().equals("未认证") || tvWxZt.getText().toString().equals("认证失败")) {
                    // The path is whatever getInfo last stored, so a tap before the reply arrives
                    // passes the initial empty value.
                    startActivity(new Intent(activity, WXRActivity.class).putExtra("img_path", img_path));
                } else {
                    Utils.ToastMessage(activity, tvWxZt.getText().toString());
                }
            }
        });
    }

    private void getInfo() {
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // The user id from preferences is encrypted with the public key and sent as the
            // request's key argument; if encryption throws, hKey keeps its initial value.
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {

        }

        try {
            HttpClient.get(activity, false, "https://app.server.example/v13/auth-records", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures by matching the
                    // exception's full string form, so only that exact text gives the cancellation
                    // toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("请检查网络");
                    }

                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Labels and fields change only when the reply's code field is the string
                        // 200; any other code leaves the screen as it was.
                        if (jsonObject.getString("code").equals("200")) {
                            RenZBean myBean = new Gson().fromJson(content, RenZBean.class);
                            // Codes map as 0 not verified, 1 under review, 2 failed, 3 verified;
                            // only 3 stores 1 under the renzheng preference, the others store 0,
                            // and an unlisted code leaves both label and preference untouched.
                            if (myBean.getData().getVideo_auth().getIs_auth().equals("0")) {
                                PreferencesUtils.putInt(getApplicationContext(), "renzheng", 0);
                                tvVideoZt.setText("未认证");
                            } else if (myBean.getData().getVideo_auth().getIs_auth().equals("1")) {
                                PreferencesUtils.putInt(getApplicationContext(), "renzheng", 0);
                                tvVideoZt.setText("审核中");
                            } else if (myBean.getData().getVideo_auth().getIs_auth().equals("3")) {
                                PreferencesUtils.putInt(getApplicationContext(), "renzheng", 1);
                                tvVideoZt.setText("认证成功");
                            } else if (myBean.getData().getVideo_auth().getIs_auth().equals("2")) {
                                PreferencesUtils.putInt(getApplicationContext(), "renzheng", 0);
                                tvVideoZt.setText("认证失败");
                            }

                            // Same mapping for the WeChat record, stored under wx_renzheng.
                            if (myBean.getData().getWx_auth().getIs_auth().equals("0")) {
                                PreferencesUtils.putInt(getApplicationContext(), "wx_renzheng", 0);
                                tvWxZt.setText("未认证");
                            } else if (myBean.getData().getWx_auth().getIs_auth().equals("1")) {
                                PreferencesUtils.putInt(getApplicationContext(), "wx_renzheng", 0);
                                tvWxZt.setText("审核中");
                            } else if (myBean.getData().getWx_auth().getIs_auth().equals("3")) {
                                PreferencesUtils.putInt(getApplicationContext(), "wx_renzheng", 1);
                                tvWxZt.setText("认证成功");
                            } else if (myBean.getData().getWx_auth().getIs_auth().equals("2")) {
                                PreferencesUtils.putInt(getApplicationContext(), "wx_renzheng", 0);
                                tvWxZt.setText("认证失败");
                            }

                            // Overwritten on each successful reply, so tipRe and img_path hold the
                            // latest server data rather than the defaults.
                            tipRe = myBean.getData().getVideo_auth().getContent();

                            img_path = myBean.getData().getWx_auth().getCustomer_qrc();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A returned rz_flag of 2 marks the video as submitted: the label switches to under
            // review and renzheng is set to 0 without refetching from the server.
            if (requestCode == 1 && data.getStringExtra("rz_flag").equals("2")) {
                PreferencesUtils.putInt(getApplicationContext(), "renzheng", 0);
                tvVideoZt.setText("审核中");
            }
        }
    }
}
