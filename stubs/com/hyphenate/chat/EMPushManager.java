/** Stand-in for the Hyphenate IM SDK's push manager: no push service behind it. */
package com.hyphenate.chat;

public class EMPushManager {

    /** Returns false for an empty nickname, as the SDK refuses it; otherwise true. */
    public boolean updatePushNickname(String nickname) {
        return nickname != null && !nickname.isEmpty();
    }
}
