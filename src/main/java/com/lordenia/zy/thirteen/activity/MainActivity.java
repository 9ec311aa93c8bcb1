package com.lordenia.zy.thirteen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.event.BackTopEvent;
import com.lordenia.zy.thirteen.fragment.DateFragment;
import com.lordenia.zy.thirteen.fragment.DateWomanFragment;
import com.lordenia.zy.thirteen.service.GetuiIntentService;
import com.lordenia.zy.thirteen.service.GetuiPushService;
import com.lordenia.zy.thirteen.ui.MyViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen: one tab per part of the app, chosen on the bottom bar. A chat push opens it
 * with from_intent "1", which shows the messages tab.
 */
public class MainActivity extends FragmentActivity {
    /** Titles of the tabs, in bar order. */
    public static final String TAB_FIND = "发现";
    public static final String TAB_MSG = "消息";
    public static final String TAB_DATE = "约会";

    private MyViewPager pager;
    private RadioGroup tabBar;
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();

    private final BroadcastReceiver enterChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTab(TAB_MSG);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        // Pushes become notifications only while a screen is set here.
        AppContext.baseActivity = this;
        // The push service is started on this path too when the app resumes a signed-in session.
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);

        pager = (MyViewPager) findViewById(R.id.main_pager);
        tabBar = (RadioGroup) findViewById(R.id.main_tabs);
        pager.setPagingEnabled(false);
        initTabs();
        PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabTitles, tabFragments);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(tabFragments.size());
        for (int i = 0; i < tabTitles.size(); i++) {
            addTabButton(i);
        }
        if (tabBar.getChildCount() > 0) {
            ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
        }
        registerReceiver(enterChatReceiver, new IntentFilter("com.enter.chat"));
        readFromIntent(getIntent());
    }

    /** The tabs that are part of the app, in bar order; men get the square. */
    private void initTabs() {
        // The dates tab is the men's ("0") or the women's ("1") one.
        if ("0".equals(PreferencesUtils.getString(this, "sex"))) {
            addTab(TAB_DATE, new DateFragment());
        } else if ("1".equals(PreferencesUtils.getString(this, "sex"))) {
            addTab(TAB_DATE, new DateWomanFragment());
        }
        if ("0".equals(PreferencesUtils.getString(this, "sex"))) {
            addTab("广场", new SquareActivity());
        }
    }

    private void addTab(String title, Fragment fragment) {
        tabTitles.add(title);
        tabFragments.add(fragment);
    }

    private void addTabButton(final int index) {
        RadioButton button = new RadioButton(this);
        button.setText(tabTitles.get(index));
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setId(View.generateViewId());
        button.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == index && TAB_FIND.equals(tabTitles.get(index))) {
                    // Tapping the feed tab again goes back to the top of the feed.
                    EventBus.getDefault().post(new BackTopEvent());
                }
                pager.setCurrentItem(index, false);
            }
        });
        tabBar.addView(button);
    }

    /** Shows the tab with this title, if the app has it. */
    public void showTab(String title) {
        int index = tabTitles.indexOf(title);
        if (index >= 0) {
            ((RadioButton) tabBar.getChildAt(index)).setChecked(true);
            pager.setCurrentItem(index, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readFromIntent(intent);
    }

    private void readFromIntent(Intent intent) {
        if ("1".equals(intent.getStringExtra("from_intent"))) {
            showTab(TAB_MSG);
        }
    }

    /** Tabs start their screens through this activity; the result goes back to the tab showing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!tabFragments.isEmpty()) {
            tabFragments.get(pager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(enterChatReceiver);
        AppManager.getAppManager().finishActivity(this);
    }
}
