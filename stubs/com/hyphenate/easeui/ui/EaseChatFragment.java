/**
 * Stand-in for EaseUI's chat fragment: a title bar with the peer, the conversation with one peer,
 * an input box with an emoji row and a send button, over the in-memory IM stand-in.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /** EaseUI's default emoji, as the emoji menu offers them. */
    private static final String[] EMOJI = {"😊", "😂", "😍", "😘", "😭", "😡", "👍", "🌹", "❤", "🎉"};

    /** The peer, from the "userId" argument (ChatActivity passes its intent extras). */
    protected String toChatUsername;
    protected TextView titleView;
    protected ListView listView;
    protected LinearLayout inputBar;
    protected EditText inputView;
    protected Button sendButton;
    protected LinearLayout emojiBar;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only "userId" is read; EaseUI's fragment also reads "chatType", so every chat here is
        // one-to-one.
        toChatUsername = args == null ? null : args.getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(getActivity());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back);
        titleView = new TextView(getActivity());
        titleView.setText(toChatUsername);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        inputBar = new LinearLayout(getActivity());
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        Button emoji = new Button(getActivity());
        emoji.setText("表情");
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiBar.setVisibility(emojiBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        inputBar.addView(emoji);
        inputView = new EditText(getActivity());
        inputView.setHint("说点什么吧");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString().trim();
                if (!content.isEmpty()) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Tapping an emoji puts it into the input box, where it is sent with the text.
        emojiBar = new LinearLayout(getActivity());
        emojiBar.setVisibility(View.GONE);
        for (final String e : EMOJI) {
            TextView item = new TextView(getActivity());
            item.setText(e);
            item.setTextSize(22);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputView.getText().insert(inputView.getSelectionStart() < 0 ? inputView.length()
                            : inputView.getSelectionStart(), e);
                }
            });
            emojiBar.addView(item, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        }
        root.addView(emojiBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads only here and after a send; no message listener is registered, unlike
        // EaseUI's fragment, so messages that arrive while the chat is open appear on the next
        // resume.
        refresh();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Sends through the IM client and shows the message; a subclass may set attributes first. */
    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /**
     * Reloads the conversation's messages, one line each: "我：" for own ones, else the sender's
     * nick (the "ChatUserNick" attribute) or user name; the conversation counts as read.
     */
    protected void refresh() {
        if (adapter == null || toChatUsername == null) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<String> lines = new ArrayList<>();
        for (EMMessage m : conversation.getAllMessages()) {
            String nick = m.getStringAttribute("ChatUserNick", "");
            String sender = me.equals(m.getFrom()) ? "我" : nick.isEmpty() ? m.getFrom() : nick;
            lines.add(sender + "：" + m.getBody().getMessage());
        }
        conversation.markAllMessagesAsRead();
        adapter.clear();
        adapter.addAll(lines);
        listView.setSelection(lines.size() - 1);
    }

    /** Called by the activity on back: leaves the chat. */
    public void onBackPressed() {
        // Finishes even while the emoji row is open; EaseUI's fragment first closes an open input
        // menu.
        getActivity().finish();
    }
}
