/*
 * Sends the app's HTTP calls through one shared OkHttp client and gives each outcome to an
 * HttpResponseHandler on the main thread. The four verb methods only build a Request.Builder, with
 * a query string from withQuery or a form body from form, and pass it to send. send adds the key
 * header, may show a progress dialog, and enqueues the call. The progress dialog is one static
 * slot shared by all calls: showProgress reuses it for calls on the same activity, and the first
 * of those calls to finish while the slot still holds that dialog closes it.
 */
package com.lordenia.zy.thirteen.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.CustomProgressDialog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's calls to its server. GET and DELETE carry the params in the query string, POST and
 * PATCH as a form body. A non-empty key (the caller's encrypted user id) goes in the "key" header.
 * Every answer reaches the handler on the main thread.
 */
public class HttpClient {

    /** Shared by every call, so dispatcher().cancelAll() stops them all. */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp runs callbacks on its own worker threads, so results and dialog changes are posted
     * through this handler onto the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showProgress and cleared by dismissProgress. deliver compares its own call's dialog
     * with this slot to tell whether that dialog is still the current one.
     */
    private static Dialog progressDialog;

    public static void get(Context ctx, boolean showProgress, String url, Map<String, String> params,
                           String key, HttpResponseHandler handler) {
        send(ctx, showProgress, new Request.Builder().url(withQuery(url, params)).get(), key, handler);
    }

    public static void post(Context ctx, boolean showProgress, String url, Map<String, String> params,
                            String key, HttpResponseHandler handler) {
        send(ctx, showProgress, new Request.Builder().url(url).post(form(params)), key, handler);
    }

    public static void patch(Context ctx, boolean showProgress, String url, Map<String, String> params,
                             String key, HttpResponseHandler handler) {
        send(ctx, showProgress, new Request.Builder().url(url).patch(form(params)), key, handler);
    }

    public static void delete(Context ctx, boolean showProgress, String url, Map<String, String> params,
                              String key, HttpResponseHandler handler) {
        send(ctx, showProgress, new Request.Builder().url(withQuery(url, params)).delete(), key, handler);
    }

    /** Closes the progress dialog of a running call, if one is showing. */
    public static void dismissProgress() {
        // Off the main thread, this reposts itself to the main looper and returns, so the dialog
        // is only touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            return;
        }
        Dialog dialog = progressDialog;
        // The slot is cleared before dismissing, so a dialog whose dismiss throws is never kept
        // for reuse.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its window went away with the activity.
            }
        }
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. That reaches the caller
        // before any dialog is shown or any call is enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped rather than sent, and a null map gives the bare URL.
                // Example: {"page":"2", "q":null} on .../list gives .../list?page=2.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are skipped here too. A null or empty map still gives an empty form
                // body, so POST and PATCH always carry a body.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static void send(Context ctx, boolean showProgress, Request.Builder builder, String key,
                             final HttpResponseHandler handler) {
        // A null or empty key adds no header at all, rather than an empty one.
        if (key != null && !key.isEmpty()) {
            builder.header("key", key);
        }
        final Request request = builder.build();
        // Captured per call so deliver can check whether the shared slot still holds this call's
        // dialog. It is null when no progress was asked for or the context is not a live activity,
        // and then deliver never dismisses anything.
        final Dialog dialog = showProgress ? showProgress(ctx) : null;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call, for example through client.dispatcher().cancelAll(), is
                // reported as an IOException with the message "Canceled" in place of whatever
                // exception OkHttp gave.
                deliver(call.isCanceled() ? new IOException("Canceled") : e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into a string on the worker thread before posting. A
                    // missing body counts as "".
                    String body = response.body() == null ? "" : response.body().string();
                    // isSuccessful holds for codes 200 to 299. Any other code becomes a failure
                    // such as "HTTP 404 Not Found", and its body is dropped.
                    if (response.isSuccessful()) {
                        deliver(null, body);
                    } else {
                        deliver(new IOException("HTTP " + response.code() + " " + response.message()), null);
                    }
                } catch (IOException e) {
                    // Reading the body can fail partway through, and that is reported like a
                    // transport failure.
                    deliver(call.isCanceled() ? new IOException("Canceled") : e, null);
                } finally {
                    // Runs on every path, so the response is released whether reading succeeded or
                    // not.
                    response.close();
                }
            }

            private void deliver(final IOException error, final String body) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses only while the slot still holds this call's dialog. If a call
                        // from another activity has replaced it, that newer dialog stays up.
                        if (dialog != null && dialog == progressDialog) {
                            dismissProgress();
                        }
                        if (error != null) {
                            handler.onFailure(request, error);
                        } else {
                            handler.onSuccess(body);
                        }
                    }
                });
            }
        });
    }

    /** Shows the loading dialog on the activity, or keeps the one already showing there. */
    private static Dialog showProgress(Context ctx) {
        // A dialog needs a live activity window, so other contexts and finishing activities get
        // none. The call itself still runs.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // Two calls from the same activity share one dialog. Whichever answers first closes it,
        // and the other then finds the slot empty.
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getOwnerActivity() == ctx) {
            return progressDialog;
        }
        // A dialog owned by another activity, or one that is no longer showing, is closed and
        // replaced.
        dismissProgress();
        progressDialog = new CustomProgressDialog(ctx, R.style.CustomProgressDialog);
        progressDialog.setOwnerActivity((Activity) ctx);
        progressDialog.show();
        return progressDialog;
    }
}
