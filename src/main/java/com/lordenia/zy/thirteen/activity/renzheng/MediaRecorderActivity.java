/*
 * Records a short front-camera verification video and uploads it. initData checks camera and
 * microphone access first. Only when both are granted does initRecorder create the recorder, and
 * until then the record button does nothing. One button toggles recording. While recording, the
 * tick runnable polls the duration on the main-thread handler and stops the clip at the maximum.
 * submit reads the whole temporary video file, Base64-encodes it and posts it with the user id.
 * onDestroy stops the polling and releases the recorder.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.runtimepermissions.PermissionsManager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderNative;
import mabeijianxi.camera.model.MediaObject;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频认证: the user reads the prompt ("remind") into the front camera for 5 to 10 seconds, the
 * limits of the recorder config both callers pass, through the small-video recorder; then sends
 * the video for review (POST v11/girl-authentications). Once it is sent the screen answers
 * RESULT_OK with rz_flag "2": the video is under review.
 */
public class MediaRecorderActivity extends BaseFragmentActivity {
    /**
     * In milliseconds, the unit the code treats getDuration() as returning, since it divides by
     * 1000 for seconds. The minimum is enforced only by the record button, and the maximum only by
     * tick.
     */
    private static final int RECORD_TIME_MIN = 5 * 1000;
    private static final int RECORD_TIME_MAX = 10 * 1000;
    private static final int REQUEST_PERMISSIONS = 1;

    private SurfaceView svPreview;
    private TextView tvTime;
    private TextView tvRecord;
    private TextView tvSubmit;
    private MediaRecorderNative recorder;
    private MediaObject mediaObject;
    /**
     * Drives the toggle: false means the next tap starts recording, true means it tries to stop.
     */
    private boolean recording;
    /**
     * Created with the activity at construction, so tick runs on the UI thread and may update the
     * views directly.
     */
    private final Handler handler = new Handler();

    /** Shows the seconds recorded; the recording stops by itself at the longest allowed. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At 10000 ms or later the clip is stopped and tick is not posted again, which ends
            // the polling.
            if (mediaObject.getDuration() >= RECORD_TIME_MAX) {
                stopRecord();
                return;
            }
            // Integer division truncates, so 4999 ms shows as "4 秒".
            tvTime.setText(mediaObject.getDuration() / 1000 + " 秒");
            // Polls five times a second. The shown time can lag the real duration by up to 200 ms.
            handler.postDelayed(this, 200);
        }
    };

    @Override
    public void setRes() {
        res = R.layout.activity_media_recorder;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("视频认证");
        ((TextView) findViewById(R.id.tv_remind)).setText("请录制5-10秒视频，并读出：" + getIntent().getStringExtra("remind"));
        svPreview = (SurfaceView) findViewById(R.id.sv_preview);
        tvTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder stays null until both permissions were granted and initRecorder ran, so
                // early taps are ignored.
                if (recorder == null) {
                    return;
                }
                if (!recording) {
                    startRecord();
                } else if (mediaObject.getDuration() < RECORD_TIME_MIN) {
                    showToastMsg("录制时间不能少于5秒");
                } else {
                    stopRecord();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        // If either permission is missing, both are requested together, and the recorder is then
        // built from the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
        } else {
            initRecorder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // Any denied entry closes the screen. An empty result array skips the loop and still
        // reaches initRecorder.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToastMsg("请允许使用相机和麦克风");
                finish();
                return;
            }
        }
        initRecorder();
    }

    private void initRecorder() {
        recorder = new MediaRecorderNative();
        // A timestamp key gives each visit its own recording under the cache folder "renzheng".
        String key = String.valueOf(System.currentTimeMillis());
        // The returned media object is what tick, stopRecord and submit later read for the
        // duration and the file path.
        mediaObject = recorder.setOutputDirectory(key, new File(getCacheDir(), "renzheng").getPath());
        recorder.setSurfaceHolder(svPreview.getHolder());
        // prepare() comes after the preview surface is attached, so the camera has a surface to
        // draw to.
        recorder.prepare();
    }

    private void startRecord() {
        recorder.startRecord();
        recording = true;
        // post() runs tick at once, and tick then re-posts itself every 200 ms.
        handler.post(tick);
        tvRecord.setText("停止录制");
        // Hidden while recording so that an unfinished clip cannot be sent.
        tvSubmit.setVisibility(View.GONE);
    }

    private void stopRecord() {
        // Pending ticks are removed first, so no queued tick can call stopRecord a second time.
        handler.removeCallbacks(tick);
        recorder.stopRecord();
        recording = false;
        tvTime.setText(mediaObject.getDuration() / 1000 + " 秒");
        tvRecord.setText("重新录制");
        tvSubmit.setVisibility(View.VISIBLE);
    }

    private void submit() {
        String mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If encryption throws, the exception is swallowed and the upload still goes ahead
            // with hKey as initialised.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUserId);
        try {
            // The whole file is held in memory and Base64-encoded with NO_WRAP, which gives one
            // string with no line breaks. If reading throws IOException, for example because the
            // file is missing, the user is asked to record first.
            map.put("video", Base64.encodeToString(readAll(new File(mediaObject.getOutputTempVideoPath())), Base64.NO_WRAP));
        } catch (IOException e) {
            showToastMsg("请先录制视频");
            return;
        }
        HttpClient.post(activity, true, "http://api.example/v11/girl-authentications", map, hKey, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getString("code").equals("200")) {
                        // The caller gets "2" in rz_flag only after the server answered 200.
                        setResult(RESULT_OK, new Intent().putExtra("rz_flag", "2"));
                        finish();
                    } else {
                        showToastMsg(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (e.toString().equals("java.io.IOException: Canceled")) {
                    showToastMsg("取消了");
                } else {
                    showToastMsg("网络不稳，请重试");
                }
                Utils.printLog("request:" + request + ",e:" + e);
            }
        });
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the cast assumes the file fits in an
            // int. A zero-length file gives an empty array.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read() may return fewer bytes than asked, so the loop continues until the buffer is
            // full or end of file. If the file ends early, the remaining bytes stay zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so that no tick touches the media object after the recorder is
        // released.
        handler.removeCallbacks(tick);
        // recorder is null when the permissions were never granted, so release() runs only if it
        // was created.
        if (recorder != null) {
            recorder.release();
        }
    }
}
