/**
 * Stand-in for the Hyphenate IM SDK's chat manager: each user's conversations kept in memory on
 * this device. A sent message is stored with its receiver too, as the IM server would deliver it,
 * so a user who signs in on this device later finds it there, unread.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** Keyed by user, then by peer. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** Nothing to load: the conversations are already in memory. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversation with username, created empty when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username);
    }

    /** The signed-in user's conversations by peer. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> own = conversations.get(EMClient.getInstance().getCurrentUser());
        return own == null ? new HashMap<String, EMConversation>() : new HashMap<>(own);
    }

    /** Removes the signed-in user's conversation with username; true if there was one. */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> own = conversations.get(EMClient.getInstance().getCurrentUser());
        return own != null && own.remove(username) != null;
    }

    /** Sends as the signed-in user: stored in the sender's conversation and delivered to the receiver's. */
    public synchronized void sendMessage(EMMessage message) {
        String from = EMClient.getInstance().getCurrentUser();
        message.setFrom(from);
        message.setMsgTime(System.currentTimeMillis());
        conversation(from, message.getTo()).addMessage(message, false);
        if (!message.getTo().equals(from)) {
            conversation(message.getTo(), from).addMessage(message, true);
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            own.put(peer, conversation);
        }
        return conversation;
    }
}
