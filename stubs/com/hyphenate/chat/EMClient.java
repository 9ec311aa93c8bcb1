/**
 * Stand-in for the Hyphenate IM SDK's client: contacts, conversations and messages kept in memory
 * on this device; the signed-in user is kept in the device's preferences, so a signed-in session
 * outlives the process as the real SDK's does.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private EMOptions options = new EMOptions();
    private EMChatManager chatManager = new EMChatManager();
    private EMGroupManager groupManager = new EMGroupManager();
    private EMContactManager contactManager = new EMContactManager();
    private EMPushManager pushManager = new EMPushManager();
    private volatile String currentUser = "";
    private SharedPreferences preferences;
    private Context appContext;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for this process: what was kept in memory belongs to an earlier one. */
    public void init(Context context, EMOptions options) {
        if (context.getApplicationContext() != appContext) {
            appContext = context.getApplicationContext();
            chatManager = new EMChatManager();
            groupManager = new EMGroupManager();
            contactManager = new EMContactManager();
            pushManager = new EMPushManager();
        }
        this.options = options;
        preferences = appContext.getSharedPreferences("hyphenate_stand_in", Context.MODE_PRIVATE);
        currentUser = preferences.getString("current_user", "");
    }

    /** Signs the user in on this device; the callback runs on the calling thread. */
    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            callback.onError(101, "用户名不能为空");
            return;
        }
        if (pwd == null || pwd.isEmpty()) {
            callback.onError(102, "密码不能为空");
            return;
        }
        setCurrentUser(user);
        contactManager.signedIn(user);
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        setCurrentUser("");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void setCurrentUser(String user) {
        currentUser = user;
        if (preferences != null) {
            preferences.edit().putString("current_user", user).commit();
        }
    }

    public boolean isLoggedInBefore() {
        return !currentUser.isEmpty();
    }

    /** The signed-in user, or "" when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
