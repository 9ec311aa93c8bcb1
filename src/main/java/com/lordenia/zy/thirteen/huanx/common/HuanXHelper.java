/*
 * A process-wide singleton that starts the Hyphenate IM client, owns the HuanXModel, and passes
 * the client's login state and sign-out through to callers. init must run before any other
 * instance method, since appContext and model stay null until then. Contacts are not cached here:
 * each contact the IM reports as added is written through UserDao, and getContactList reads them
 * back from the database. The UserProfileManager is made on first request and shares the same
 * model.
 */
package com.lordenia.zy.thirteen.huanx.common;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.lordenia.zy.thirteen.db.HuanXDBManager;
import com.lordenia.zy.thirteen.db.UserDao;

import java.util.Map;

/**
 * The app's side of the chat: its settings model, the signed-in user's name and profile, and the
 * contacts saved on this device, where each contact the IM adds is saved. init must run first
 * (AppContext.onCreate).
 */
public class HuanXHelper {

    private static HuanXHelper instance;

    /**
     * Only the application context is kept, so the singleton never holds on to an activity.
     */
    private Context appContext;
    private HuanXModel model;
    private UserProfileManager userProfileManager;

    private HuanXHelper() {
    }

    public static synchronized HuanXHelper getInstance() {
        if (instance == null) {
            instance = new HuanXHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        model = new HuanXModel(appContext);
        EMOptions options = new EMOptions();
        // Read from the model before the client starts, so a later change to this setting takes
        // effect only at the next init.
        options.setDeleteMessagesAsExitGroup(model.isDeleteMessagesAsExitGroup());
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                // Saved as MemberInfoActivity saves a friend; the friend list loads the nick and avatar.
                new UserDao(appContext).saveContact(new EaseUser(username));
            }
        });
    }

    public HuanXModel getModel() {
        return model;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Signs out of the chat server, closes the user's contact database, then reports to callback
     * (on the thread the IM client answers on).
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The contact database is closed only after the server confirms sign-out, and
                // stays open on error. callback must not be null, because every path calls it.
                HuanXDBManager.getInstance().closeDB();
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public void setCurrentUserName(String username) {
        model.setCurrentUserName(username);
    }

    /** The last signed-in chat user, or null when nobody has signed in on this device. */
    public String getCurrentUsernName() {
        return model.getCurrentUsernName();
    }

    /**
     * The current user's contacts by username, read from the database each time, so a contact
     * saved through UserDao counts at once.
     */
    public Map<String, EaseUser> getContactList() {
        // A new UserDao and a fresh database read on every call, so the result is never stale but
        // costs a query each time.
        return new UserDao(appContext).getContactList();
    }

    /**
     * synchronized so two threads cannot each create a manager. It needs appContext and model, so
     * init must have run.
     */
    public synchronized UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager(appContext, model);
        }
        return userProfileManager;
    }
}
