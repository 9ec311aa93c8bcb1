/**
 * Stand-in for Umeng's social sign-in: no WeChat, QQ or Weibo app is reachable from this device, so a
 * sign-in answers "cancelled", unless a test gave the platform an identity with setTestIdentity.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action code Umeng reports for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests: the user data the platform hands over at the next sign-ins (keys as the platform
     * gives them, e.g. "openid", "screen_name"); null takes the identity away again.
     */
    public static synchronized void setTestIdentity(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            identities.remove(platform);
        } else {
            identities.put(platform, new HashMap<>(data));
        }
    }

    private static synchronized Map<String, String> identityOf(SHARE_MEDIA platform) {
        Map<String, String> data = identities.get(platform);
        return data == null ? null : new HashMap<>(data);
    }

    /** Signs in with the platform and fetches the user's profile; the answer comes on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = identityOf(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    /** Resumes a sign-in cut off by the process being killed; the stand-in never leaves one pending. */
    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
    }

    /** Results of the platform apps' screens; none are started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Saves nothing in this stub; Umeng keeps a pending sign-in here for fetchAuthResultWithBundle
     * to resume.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
