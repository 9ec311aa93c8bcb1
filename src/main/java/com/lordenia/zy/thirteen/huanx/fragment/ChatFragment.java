package com.lordenia.zy.thirteen.huanx.fragment;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

/**
 * The chat screen's conversation (ChatActivity passes the peer as "userId"). Each message it sends
 * carries the sender's nick, avatar and user name, as the app's other sent messages do, so the
 * peer can show who wrote it.
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected void sendMessage(EMMessage message) {
        Context app = getActivity().getApplicationContext();
        message.setAttribute("ChatUserNick", PreferencesUtils.getString(app, "nickname"));
        message.setAttribute("ChatUserPic", PreferencesUtils.getString(app, "avatar"));
        message.setAttribute("ChatUserId", PreferencesUtils.getString(app, "username"));
        super.sendMessage(message);
    }
}
