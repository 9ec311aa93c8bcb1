/*
 * Extends the EaseUI chat fragment with a gift button in the input bar and a block below the chat
 * holding the gift grid and the diamond grid. The chosen gift and diamond package are read from
 * static fields of selectGift, which this fragment resets to -1 each time its view is made. A
 * receiver registered from onCreate to onDestroy enables buttons, sends the gift text, refreshes
 * the balance or switches panels in answer to broadcasts. Every outgoing message is stamped with
 * the sender's profile before the base class sends it.
 */
package com.lordenia.zy.thirteen.huanx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.GiftGridAdapter;
import com.hyphenate.easeui.adapter.YueGridAdapter;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.selectGift;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.math.BigDecimal;

/**
 * The chat screen's conversation (ChatActivity passes the peer as "userId" and its nick as
 * "nick"), with the gift panel and the diamond recharge panel. Each message it sends carries the
 * sender's nick, avatar and user name, as the app's other sent messages do, so the peer can show
 * who wrote it.
 * The panels work with ChatActivity through broadcasts: "com.start.send" (giftid) asks it to send
 * the chosen gift, "com.send.dimon" (type, price) to buy the chosen diamond package; it answers
 * "com.sendgift.success" (the gift is sent: shown in the chat), "com.sendgift.resuccess" (the
 * balance is reloaded) or "com.open.chongdialog" (not sent: the recharge panel opens).
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * At most one of the two panels is visible, since each opener hides the other.
     */
    private LinearLayout lrGiftPanel, lrDimonPanel;
    private TextView tvMyDimon;
    private Button btnSendGift, btnChong;

    /**
     * Registered on the activity in onCreate, so it keeps listening for as long as the fragment
     * exists.
     */
    private final BroadcastReceiver panelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These two actions carry a "flag" extra, and any value other than "1" disables the
            // matching button.
            if ("com.easeui.giftselct".equals(action)) {
                // "1": a gift is selected, "0": none.
                btnSendGift.setEnabled("1".equals(intent.getStringExtra("flag")));
            } else if ("com.receive.chongs".equals(action)) {
                btnChong.setEnabled("1".equals(intent.getStringExtra("flag")));
            } else if ("com.sendgift.success".equals(action)) {
                // Uses the gift name held in selectGift at the moment the success broadcast
                // arrives.
                sendTextMessage("[礼物]" + selectGift.GIFT_Name);
            } else if ("com.sendgift.resuccess".equals(action)) {
                showMyDimon();
            } else if ("com.open.chongdialog".equals(action)) {
                showDimonPanel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.easeui.giftselct");
        filter.addAction("com.receive.chongs");
        filter.addAction("com.sendgift.success");
        filter.addAction("com.sendgift.resuccess");
        filter.addAction("com.open.chongdialog");
        // Registered in onCreate so each fragment instance registers once, matching the single
        // unregister in onDestroy.
        getActivity().registerReceiver(panelReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        // With no arguments or an empty nick, the title the base class set stays.
        String nick = getArguments() == null ? null : getArguments().getString("nick");
        if (!TextUtils.isEmpty(nick)) {
            titleView.setText(nick);
        }

        Button gift = new Button(getActivity());
        gift.setText("礼物");
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the gift panel, always closes the recharge panel, and reloads
                // the balance each time the gift panel opens.
                lrDimonPanel.setVisibility(View.GONE);
                if (lrGiftPanel.getVisibility() == View.VISIBLE) {
                    lrGiftPanel.setVisibility(View.GONE);
                } else {
                    showMyDimon();
                    lrGiftPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Inserted just before the bar's last child, so that child stays last. Example: with 3
        // children the button goes at index 2.
        inputBar.addView(gift, inputBar.getChildCount() - 1);

        // Inflated without attaching and then added as the root's last child, so the panels sit
        // below the chat.
        View menu = inflater.inflate(R.layout.chat_gift_menu, root, false);
        lrGiftPanel = (LinearLayout) menu.findViewById(R.id.lr_gift_panel);
        lrDimonPanel = (LinearLayout) menu.findViewById(R.id.lr_dimon_panel);
        tvMyDimon = (TextView) menu.findViewById(R.id.tv_my_dimon);
        btnSendGift = (Button) menu.findViewById(R.id.btn_send_gift);
        btnChong = (Button) menu.findViewById(R.id.btn_chong);
        // A new chat starts with nothing chosen, as its grids do.
        selectGift.SELECT_GIFT = -1;
        selectGift.currDimonType = -1;
        selectGift.currDimonPrice = -1;
        ((GridView) menu.findViewById(R.id.grid_gift)).setAdapter(new GiftGridAdapter(getActivity(), selectGift.gt));
        ((GridView) menu.findViewById(R.id.grid_dimon)).setAdapter(new YueGridAdapter(getActivity(), selectGift.dt));

        btnSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.start.send");
                // The receiving side gets the gift id as text.
                intent.putExtra("giftid", String.valueOf(selectGift.GIFT_ID));
                getActivity().sendBroadcast(intent);
            }
        });
        menu.findViewById(R.id.btn_to_chong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDimonPanel();
            }
        });
        btnChong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.send.dimon");
                intent.putExtra("type", String.valueOf(selectGift.currDimonType));
                // Sends the price as a plain decimal without trailing zeros. Example: 30.0 gives
                // "30" and 12.50 gives "12.5". toPlainString is what keeps 30 from turning into
                // "3E+1" after stripping.
                intent.putExtra("price", new BigDecimal(String.valueOf(selectGift.currDimonPrice))
                        .stripTrailingZeros().toPlainString());
                getActivity().sendBroadcast(intent);
            }
        });
        menu.findViewById(R.id.btn_chong_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lrDimonPanel.setVisibility(View.GONE);
            }
        });
        root.addView(menu);
        return root;
    }

    private void showMyDimon() {
        // The balance comes from the saved "my_dimons" value, and a missing or empty value shows
        // as 0.
        String dimon = PreferencesUtils.getString(getActivity().getApplicationContext(), "my_dimons");
        tvMyDimon.setText("我的钻石：" + (TextUtils.isEmpty(dimon) ? "0" : dimon));
    }

    private void showDimonPanel() {
        lrGiftPanel.setVisibility(View.GONE);
        lrDimonPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void sendMessage(EMMessage message) {
        Context app = getActivity().getApplicationContext();
        // Set before super.sendMessage so the attributes travel with the message.
        message.setAttribute("ChatUserNick", PreferencesUtils.getString(app, "nickname"));
        message.setAttribute("ChatUserPic", PreferencesUtils.getString(app, "avatar"));
        message.setAttribute("ChatUserId", PreferencesUtils.getString(app, "username"));
        super.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while getActivity() still returns the activity it
        // was registered on.
        getActivity().unregisterReceiver(panelReceiver);
        super.onDestroy();
    }
}
