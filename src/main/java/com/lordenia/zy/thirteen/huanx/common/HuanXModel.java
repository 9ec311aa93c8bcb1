/*
 * Wraps one private SharedPreferences file with typed getters and setters for the chat switches
 * and the current user's identity. Every switch reads true until it has been set. Every setter
 * saves with commit, which writes synchronously before it returns, so a read right after a set
 * sees the new value. The nick and avatar are written here but have no getters in this class.
 */
package com.lordenia.zy.thirteen.huanx.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings and the chat user's name, nick and avatar, kept in their own preferences file
 * (not the app's "thirteen" file, which logout and exitApp wipe).
 */
public class HuanXModel {

    /**
     * These are the stored key names. Renaming one makes values already saved under the old name
     * unreadable.
     */
    private static final String KEY_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_SOUND = "setting_msg_sound";
    private static final String KEY_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_SPEAKER = "setting_msg_speaker";
    private static final String KEY_DELETE_AS_EXIT_GROUP = "delete_messages_as_exit_group";
    private static final String KEY_CURRENT_USER_NAME = "current_user_name";
    private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
    private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";

    private final SharedPreferences prefs;

    public HuanXModel(Context context) {
        // Android hands back the same SharedPreferences object for the same file name, so every
        // HuanXModel sees the same values.
        prefs = context.getSharedPreferences("huanx_model", Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        return prefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean on) {
        // commit blocks on the disk write, and its boolean result is ignored here and in the other
        // setters.
        prefs.edit().putBoolean(KEY_NOTIFICATION, on).commit();
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        prefs.edit().putBoolean(KEY_SOUND, on).commit();
    }

    public boolean getSettingMsgVibrate() {
        return prefs.getBoolean(KEY_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        prefs.edit().putBoolean(KEY_VIBRATE, on).commit();
    }

    public boolean getSettingMsgSpeaker() {
        return prefs.getBoolean(KEY_SPEAKER, true);
    }

    public void setSettingMsgSpeaker(boolean on) {
        prefs.edit().putBoolean(KEY_SPEAKER, on).commit();
    }

    /** Applied to the IM client's options when HuanXHelper starts. */
    public boolean isDeleteMessagesAsExitGroup() {
        return prefs.getBoolean(KEY_DELETE_AS_EXIT_GROUP, true);
    }

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        prefs.edit().putBoolean(KEY_DELETE_AS_EXIT_GROUP, delete).commit();
    }

    /** The last chat user name set, or null when none ever was. */
    public String getCurrentUsernName() {
        return prefs.getString(KEY_CURRENT_USER_NAME, null);
    }

    public void setCurrentUserName(String username) {
        // putString with null removes the key, after which the getter returns null again.
        prefs.edit().putString(KEY_CURRENT_USER_NAME, username).commit();
    }

    public void setCurrentUserNick(String nick) {
        prefs.edit().putString(KEY_CURRENT_USER_NICK, nick).commit();
    }

    public void setCurrentUserAvatar(String avatar) {
        prefs.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).commit();
    }
}
