/** Stand-in for the Hyphenate IM SDK's client: logins, contacts, conversations and messages kept in memory on this device. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private volatile String currentUser = "";

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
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
        currentUser = user;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = "";
        if (callback != null) {
            callback.onSuccess();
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
