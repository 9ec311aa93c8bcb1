/** Stand-in for the Hyphenate IM SDK's contact manager: contacts, sent friend requests and the blacklist kept in memory on this device. */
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
    /** Blacklisted usernames, in the order they were added. */
    private final List<String> blacklist = new ArrayList<>();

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

    /** A copy of the blacklist. */
    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blacklist);
    }

    /** Adds username to the blacklist (both: also block their side; the stand-in keeps one list). */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("用户名不能为空");
        }
        if (!blacklist.contains(username)) {
            blacklist.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        if (!blacklist.remove(username)) {
            throw new HyphenateException("该用户不在黑名单中");
        }
    }
}
