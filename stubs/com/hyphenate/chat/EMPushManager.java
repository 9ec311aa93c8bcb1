/**
 * Stand-in for the Hyphenate IM SDK's push manager: no push service behind it; the offline-push
 * (do not disturb) settings are kept in memory on this device.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {

    private final EMPushConfigs configs = new EMPushConfigs();

    /** Returns false for an empty nickname, as the SDK refuses it; otherwise true. */
    public boolean updatePushNickname(String nickname) {
        // Only checks the nickname; the SDK sends it to the server, for the sender name in pushes.
        return nickname != null && !nickname.isEmpty();
    }

    public EMPushConfigs getPushConfigs() {
        return configs;
    }

    /** Offline pushes come at any hour: do not disturb is off. */
    public void enableOfflinePush() throws HyphenateException {
        configs.set(false, 0, 0);
    }

    /** No offline pushes from startHour to endHour (0-24; 0 and 24 for the whole day). */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        if (startHour < 0 || startHour > 24 || endHour < 0 || endHour > 24) {
            throw new HyphenateException("时间段不正确");
        }
        configs.set(true, startHour, endHour);
    }
}
