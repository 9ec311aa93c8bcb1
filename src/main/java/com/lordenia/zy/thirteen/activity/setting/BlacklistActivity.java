/*
 * Lists the chat users on the blacklist, read from the chat SDK's contact manager. A tap on a name
 * opens a confirmation dialog, and confirming removes that user. After a successful removal the
 * list is re-read, so the screen always shows the SDK's current list.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the chat users this user has blacklisted; tapping one offers to take them off the list.
 */
public class BlacklistActivity extends BaseFragmentActivity {
    private ListView lvBlackList;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private List<String> blackList = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_blacklist;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("黑名单");
        lvBlackList = (ListView) findViewById(R.id.lv_black_list);
        tvEmpty = (TextView) findViewById(R.id.tv_black_empty);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, blackList);
        lvBlackList.setAdapter(adapter);
        lvBlackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is captured when the item is tapped, and the dialog acts on that name
                // even if the list changes before confirmation.
                final String username = blackList.get(position);
                new AlertDialog.Builder(activity)
                        .setMessage("确定将 " + username + " 移出黑名单？")
                        .setPositiveButton("移出黑名单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeOutBlacklist(username);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void initData() {
        refresh();
    }

    private void refresh() {
        // Cleared and refilled rather than replaced, because the adapter keeps a reference to this
        // exact list.
        blackList.clear();
        blackList.addAll(EMClient.getInstance().contactManager().getBlackListUsernames());
        adapter.notifyDataSetChanged();
        // The empty label shows only when the SDK returned no names.
        tvEmpty.setVisibility(blackList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void removeOutBlacklist(String username) {
        try {
            // refresh() runs only if removal did not throw. On failure the list stays as it was,
            // and the SDK's message is shown.
            EMClient.getInstance().contactManager().removeUserFromBlackList(username);
            refresh();
        } catch (HyphenateException e) {
            showToastMsg("移出失败：" + e.getMessage());
        }
    }
}
