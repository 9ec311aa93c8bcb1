/**
 * Stand-in for the Hyphenate IM SDK's contact manager: each user's contacts and the blacklist kept
 * in memory on this device. The invitee of a friend request accepts invitations always (the SDK's
 * default, which the app keeps), so the two become contacts at once; the registered listener is
 * told for the signed-in user now, and for the invitee when they sign in on this device.
 */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    /** Keyed by user. */
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** Contacts added for users not signed in, told to the listener when they sign in. */
    private final Map<String, List<String>> untold = new HashMap<>();
    /** Blacklisted usernames, in the order they were added. */
    private final List<String> blacklist = new ArrayList<>();
    private EMContactListener listener;

    public synchronized void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /** Sends a friend request as the signed-in user; the invitee accepts it. */
    public void addContact(String username, String reason) throws HyphenateException {
        // reason is ignored here; the SDK sends it to the invitee along with the friend request.
        String me = EMClient.getInstance().getCurrentUser();
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                throw new HyphenateException("用户名不能为空");
            }
            if (username.equals(me)) {
                throw new HyphenateException("不能添加自己");
            }
            if (contactsOf(me).contains(username)) {
                throw new HyphenateException("此用户已是你的好友");
            }
            contactsOf(me).add(username);
            contactsOf(username).add(me);
            untoldOf(username).add(me);
        }
        tell(me, username);
    }

    /** The user has signed in on this device: the listener hears of the contacts added meanwhile. */
    void signedIn(String user) {
        List<String> added;
        synchronized (this) {
            added = untold.remove(user);
        }
        if (added != null) {
            for (String username : added) {
                tell(user, username);
            }
        }
    }

    private void tell(String user, String username) {
        EMContactListener to;
        synchronized (this) {
            to = listener;
        }
        if (to != null && user.equals(EMClient.getInstance().getCurrentUser())) {
            to.onContactAdded(username);
        }
    }

    private Set<String> contactsOf(String user) {
        if (!contacts.containsKey(user)) {
            contacts.put(user, new HashSet<String>());
        }
        return contacts.get(user);
    }

    private List<String> untoldOf(String user) {
        if (!untold.containsKey(user)) {
            untold.put(user, new ArrayList<String>());
        }
        return untold.get(user);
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
