/** Stand-in for the Hyphenate IM SDK's contact manager: contacts and sent friend requests kept in memory on this device. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final Set<String> contacts = new HashSet<>();
    /** Pending requests sent by this device: username -> reason. */
    private final Map<String, String> requests = new HashMap<>();

    /** Sends a friend request; it stays pending, as nobody on this device can accept it. */
    public synchronized void addContact(String username, String reason) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("用户名不能为空");
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException("不能添加自己");
        }
        if (contacts.contains(username)) {
            throw new HyphenateException("此用户已是你的好友");
        }
        requests.put(username, reason);
    }

    /** Accepts a friend request from username, who becomes a contact. */
    public synchronized void acceptInvitation(String username) {
        contacts.add(username);
        requests.remove(username);
    }

    /** The stand-in keeps no blacklist: always an empty list. */
    public List<String> getBlackListUsernames() {
        return new ArrayList<>();
    }
}
