/** Stand-in for EaseUI's chat fragment: the conversation with one peer, an input box and a send button, over the in-memory IM stand-in. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /** The peer, from the "userId" argument (ChatActivity passes its intent extras). */
    protected String toChatUsername;
    protected ListView listView;
    protected EditText inputView;
    protected Button sendButton;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        toChatUsername = args == null ? null : args.getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputView = new EditText(getActivity());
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
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /** Reloads the conversation's messages, one line each: "我：" for own ones, else the sender. */
    protected void refresh() {
        if (adapter == null || toChatUsername == null) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        List<String> lines = new ArrayList<>();
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            String sender = me.equals(m.getFrom()) ? "我" : m.getFrom();
            lines.add(sender + "：" + m.getBody().getMessage());
        }
        adapter.clear();
        adapter.addAll(lines);
        listView.setSelection(lines.size() - 1);
    }

    /** Called by the activity on back: leaves the chat. */
    public void onBackPressed() {
        getActivity().finish();
    }
}
