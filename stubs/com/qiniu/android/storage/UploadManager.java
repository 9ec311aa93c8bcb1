/**
 * Stand-in for Qiniu's upload manager. put() really uploads: a multipart POST with the fields "key",
 * "token" and "file" (plus the options' params) to the URL in the setting (system property)
 * "qiniu.upload.url". The handler is called on the main thread: with an OK info and the JSON body on
 * HTTP 200, otherwise with an error info and null. With the setting absent the upload fails unsent.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {

    public static final String SETTING = "qiniu.upload.url";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(File file, final String key, String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        String url = System.getProperty(SETTING);
        if (url == null || url.isEmpty()) {
            finish(handler, key, new ResponseInfo(ResponseInfo.NetworkError, SETTING + " is not set"), null, options);
            return;
        }
        // The cancellation signal is asked only this once, before the request is queued; Qiniu's
        // manager keeps asking it while the file is sent and stops the upload when it says yes.
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            finish(handler, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null, options);
            return;
        }
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("token", token);
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));

        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null, options);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                if (code != 200) {
                    finish(handler, key, new ResponseInfo(code, text), null, options);
                    return;
                }
                try {
                    finish(handler, key, new ResponseInfo(code, null), new JSONObject(text), options);
                } catch (JSONException e) {
                    finish(handler, key, new ResponseInfo(code, "bad response body: " + text), null, options);
                }
            }
        });
    }

    private void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                        final JSONObject body, final UploadOptions options) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is reported once, as 1.0 just before complete and only on success;
                // Qiniu's manager calls the progress handler again and again while the file is
                // being sent.
                if (info.isOK() && options != null && options.progressHandler != null) {
                    options.progressHandler.progress(key, 1.0);
                }
                handler.complete(key, info, body);
            }
        });
    }
}
