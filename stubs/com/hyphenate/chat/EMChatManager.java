/** Stand-in for the Hyphenate IM SDK's chat manager: each signed-in user's conversations kept in memory on this device. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** Keyed by signed-in user, then by peer. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** Nothing to load: the conversations are already in memory. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversation with username, created empty when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        String owner = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            own.put(username, conversation);
        }
        return conversation;
    }

    /** Sends as the signed-in user: the message is stored in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        getConversation(message.getTo()).addMessage(message);
    }
}
