/*
 * Builds the messages tab from three sources: the local invitation table for the friend-request
 * flag, the chat SDK's conversations for the chat rows, and a server call for the service
 * accounts' unread total shown in the drop-down. refresh fills talkBeens and usernames in step,
 * with the three fixed rows first, and runs from initData and again on each onResume once the
 * adapter exists. Taps open the friend list, the invitation screen or ChatActivity. The friend
 * list and the chat list share the screen; visibility switches between them, and the back icon and
 * title change with them.
 */
package com.lordenia.zy.thirteen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.activity.talk.NewFriendsMsgActivity;
import com.lordenia.zy.thirteen.adapter.TalkAdapter;
import com.lordenia.zy.thirteen.bean.MsgBean;
import com.lordenia.zy.thirteen.bean.TalkBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.db.InviteMessgeDao;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.huanx.widget.MyEaseContactList;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowMsgPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 消息: the messages tab. Its list has the friend list, the official notices (官方提醒) and the
 * customer service chat (客服十三), then the chats, newest first; the friend list opens in place,
 * with its letter sidebar. The title bar's message icon drops down the notice and message centre
 * entries.
 */
public class TalkFragment extends BaseFragment {
    /** The customer service account of 客服十三. */
    private static final String KEFU = "shisan-kefu";

    /**
     * Set in initView and used by refresh, toChat and the server call, so none of these may run
     * before initView.
     */
    private Activity activity;
    private ImageView imgBack, imgMsg;
    private TextView tvTitle;
    private ListView lvTalk;
    private MyEaseContactList contactList;
    private TalkAdapter adapter;
    /**
     * refresh clears and refills this same list rather than replacing it, then notifies the
     * adapter built on it.
     */
    private List<TalkBean> talkBeens = new ArrayList<>();
    /** The peer of each row of the list; null for the three fixed rows. */
    private List<String> usernames = new ArrayList<>();
    /**
     * The same list is handed to contactList.init, so showFriends refills it in place before
     * contactList.refresh.
     */
    private List<EaseUser> friends = new ArrayList<>();
    /**
     * The unread invitation count, read from the table on each refresh and passed to the
     * drop-down.
     */
    private int friCount;
    /** The unread messages of the message centre's service accounts. */
    private int sysCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_talk, container, false);
        imgBack = (ImageView) vi.findViewById(R.id.img_talk_back);
        imgMsg = (ImageView) vi.findViewById(R.id.img_talk_msg);
        tvTitle = (TextView) vi.findViewById(R.id.tv_talk_title);
        lvTalk = (ListView) vi.findViewById(R.id.lv_talk);
        contactList = (MyEaseContactList) vi.findViewById(R.id.contact_list);
        return vi;
    }

    @Override
    protected void initView() {
        activity = getActivity();
        adapter = new TalkAdapter(activity, talkBeens);
        lvTalk.setAdapter(adapter);
        adapter.setOnDelListener(new TalkAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // pos indexes usernames because refresh fills it in step with the adapter's rows;
                // the rows are rebuilt right after the delete.
                EMClient.getInstance().chatManager().deleteConversation(usernames.get(pos), true);
                refresh();
            }
        });
        lvTalk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are the fixed rows, in the order refresh adds them; from 3 on,
                // position indexes both talkBeens and usernames.
                if (position == 0) {
                    showFriends();
                } else if (position == 1) {
                    startActivity(new Intent(activity, NewFriendsMsgActivity.class));
                } else if (position == 2) {
                    toChat(KEFU, "客服十三");
                } else {
                    toChat(usernames.get(position), talkBeens.get(position).getName());
                }
            }
        });

        contactList.init(friends);
        contactList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's EaseUser supplies the chat's user name and the nick passed on
                // for the title.
                EaseUser user = (EaseUser) parent.getItemAtPosition(position);
                toChat(user.getUsername(), user.getNickname());
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the view switch that showFriends makes.
                contactList.setVisibility(View.GONE);
                lvTalk.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.GONE);
                tvTitle.setText("消息");
            }
        });
        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts come from the last refresh and the last server answer; sysCount stays
                // 0 until a reply has arrived.
                new ShowMsgPopWindow(activity, friCount, sysCount).showPopupWindow(imgMsg);
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips refresh while initView has not yet built the adapter; after that, each
        // return to the tab rebuilds the rows.
        if (adapter != null) {
            refresh();
        }
    }

    private void toChat(String username, String nick) {
        startActivity(new Intent(activity, ChatActivity.class).putExtra("userId", username).putExtra("nick", nick));
    }

    /** The friends, by initial letter ("#" last), then by name; their nicks and avatars are reloaded. */
    private void showFriends() {
        friends.clear();
        // This takes the contacts as they are now; later changes show only the next time the list
        // is opened.
        friends.addAll(HuanXHelper.getInstance().getContactList().values());
        // Example: initials "B", "#" and "A" sort as A, B, #; two users with initial "A" then sort
        // by nick, or by user name when the nick is null.
        Collections.sort(friends, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser a, EaseUser b) {
                if (!a.getInitialLetter().equals(b.getInitialLetter())) {
                    if ("#".equals(a.getInitialLetter())) {
                        return 1;
                    }
                    if ("#".equals(b.getInitialLetter())) {
                        return -1;
                    }
                    return a.getInitialLetter().compareTo(b.getInitialLetter());
                }
                return name(a).compareTo(name(b));
            }
        });
        contactList.refresh();
        lvTalk.setVisibility(View.GONE);
        contactList.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("好友列表");
    }

    private static String name(EaseUser user) {
        return user.getNickname() == null ? user.getUsername() : user.getNickname();
    }

    /** Rebuilds the rows: the three fixed ones, then one per chat with a message, newest first. */
    private void refresh() {
        friCount = new InviteMessgeDao(activity).getUnreadMessagesCount();
        // Any nonzero count sets the adapter's flag to 1, and 0 clears it.
        adapter.setFlag(friCount == 0 ? 0 : 1);
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        Map<String, EaseUser> contacts = HuanXHelper.getInstance().getContactList();

        talkBeens.clear();
        usernames.clear();
        // The three placeholders with empty counts stand for the friend list, notices and customer
        // service rows; null in usernames marks them as having no peer.
        for (int i = 0; i < 3; i++) {
            TalkBean bean = new TalkBean();
            bean.setCount("");
            talkBeens.add(bean);
            usernames.add(null);
        }
        // The customer service conversation is removed from the map, so it feeds only row 2's
        // count and is not listed again as a chat row.
        EMConversation kefu = all.remove(KEFU);
        if (kefu != null && kefu.getUnreadMsgCount() > 0) {
            talkBeens.get(2).setCount(String.valueOf(kefu.getUnreadMsgCount()));
        }

        List<String> peers = new ArrayList<>();
        for (Map.Entry<String, EMConversation> entry : all.entrySet()) {
            // Conversations with no last message are skipped, which also keeps the comparator
            // below from meeting a null.
            if (entry.getValue().getLastMessage() != null) {
                peers.add(entry.getKey());
            }
        }
        final Map<String, EMConversation> chats = all;
        Collections.sort(peers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b to a sorts by message time, descending: chats at times 2000 and 5000
                // put the 5000 one first.
                return Long.compare(chats.get(b).getLastMessage().getMsgTime(), chats.get(a).getLastMessage().getMsgTime());
            }
        });
        // Month-day and 24-hour time with no year, so chats a year apart read alike.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        for (String peer : peers) {
            EMConversation conversation = chats.get(peer);
            EMMessage last = conversation.getLastMessage();
            TalkBean bean = new TalkBean();
            bean.setName(peerName(peer, conversation, contacts.get(peer)));
            bean.setCont(last.getBody().getMessage());
            bean.setTime(format.format(new Date(last.getMsgTime())));
            // A count of 0 is stored as an empty string, the same as the fixed rows start with.
            bean.setCount(conversation.getUnreadMsgCount() == 0 ? "" : String.valueOf(conversation.getUnreadMsgCount()));
            talkBeens.add(bean);
            usernames.add(peer);
        }
        adapter.notifyDataSetChanged();
        // The sysCount request starts after the rows are shown, and its answer only updates the
        // field.
        getSysCount();
    }

    /** Sums the unread counts of the service accounts that SysMsgActivity lists. */
    private void getSysCount() {
        try {
            HttpClient.get(activity, false, "http://app.heartapp.example/v13/msg-notify-service-entries", null,
                    Utils.encryptByPublicKey(PreferencesUtils.getString(activity.getApplicationContext(), "user_id")),
                    new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A failed call leaves sysCount at its previous value.
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            MsgBean bean = new Gson().fromJson(content, MsgBean.class);
                            // sysCount is reset only when data is present, so a reply without data
                            // keeps the old total; with data, entries of 2, 0 and 5 give 7.
                            if (bean.getData() != null) {
                                sysCount = 0;
                                for (MsgBean.DataBean entry : bean.getData()) {
                                    sysCount += entry.getUnread_count();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors from encrypting the user id or starting the call are printed and leave
            // sysCount unchanged.
            e.printStackTrace();
        }
    }

    /** The friend's nick, else the nick the peer's own messages carry, else the user name. */
    private static String peerName(String peer, EMConversation conversation, EaseUser contact) {
        // An empty nick counts as missing, the same as null.
        if (contact != null && contact.getNickname() != null && !contact.getNickname().isEmpty()) {
            return contact.getNickname();
        }
        List<EMMessage> messages = conversation.getAllMessages();
        // Walking backwards finds the newest message the peer sent with a nonempty ChatUserNick
        // attribute; the "" default lets a message without one fall through.
        for (int i = messages.size() - 1; i >= 0; i--) {
            String nick = messages.get(i).getStringAttribute("ChatUserNick", "");
            if (peer.equals(messages.get(i).getFrom()) && !nick.isEmpty()) {
                return nick;
            }
        }
        // Falls back to the chat user name when neither source has a nick.
        return peer;
    }
}
