/*
 * Copies the signed-in user's nick and avatar into the HuanXModel, either from the app's saved
 * login fields or from values the caller passes. Every method writes synchronously on the calling
 * thread, and none starts a background task or touches the network.
 */
package com.lordenia.zy.thirteen.huanx.common;

import android.content.Context;

import com.lordenia.zy.thirteen.utils.PreferencesUtils;

/**
 * The signed-in chat user's own nick and avatar, kept in the HuanXModel. The app's server already
 * answered them at login, so nothing is fetched or uploaded here.
 */
public class UserProfileManager {

    private final Context context;
    private final HuanXModel model;

    /**
     * Package-private: HuanXHelper creates the one manager and passes in its own model.
     */
    UserProfileManager(Context context, HuanXModel model) {
        this.context = context;
        this.model = model;
    }

    /** Takes the nick and avatar from the fields the login just saved. */
    public void asyncGetCurrentUserInfo() {
        model.setCurrentUserNick(PreferencesUtils.getString(context, "nickname"));
        model.setCurrentUserAvatar(PreferencesUtils.getString(context, "avatar"));
    }

    public void updateCurrentUserNickName(String nickname) {
        model.setCurrentUserNick(nickname);
    }

    /** avatar is the image URL the server answered at registration. */
    public void uploadUserAvatar(String avatar) {
        model.setCurrentUserAvatar(avatar);
    }
}
