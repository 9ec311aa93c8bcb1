/*
 * Builds the home screen's tabs from the stored sex preference and keeps their titles and
 * fragments in two parallel lists. A pager that cannot be swiped is driven by a bottom bar with
 * one radio button per tab. Tab changes come from button taps, the "com.enter.chat" broadcast and
 * a from_intent extra, and each one sets the pager's current item; every page change shows or
 * hides the flop bar. EventBus is registered before the tabs are built, so the flop tab's
 * first-show event reaches onFirstFlop. Results of screens started here go to the tab that is
 * showing at that moment.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.shaixuan.FanPaiSXActivity;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.component.FlopComponent;
import com.lordenia.zy.thirteen.event.BackTopEvent;
import com.lordenia.zy.thirteen.event.FirstFlopEvent;
import com.lordenia.zy.thirteen.fragment.DateFragment;
import com.lordenia.zy.thirteen.fragment.DateWomanFragment;
import com.lordenia.zy.thirteen.fragment.FindFragment;
import com.lordenia.zy.thirteen.fragment.MineFragment;
import com.lordenia.zy.thirteen.fragment.TalkFragment;
import com.lordenia.zy.thirteen.fragment.fanPai.FanPaiFragment;
import com.lordenia.zy.thirteen.service.GetuiIntentService;
import com.lordenia.zy.thirteen.service.GetuiPushService;
import com.lordenia.zy.thirteen.ui.MyViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: one tab per part of the app, chosen on the bottom bar. A chat push opens it
 * with from_intent "1", which shows the messages tab.
 */
public class MainActivity extends FragmentActivity {
    /** Titles of the tabs, in bar order. */
    public static final String TAB_FIND = "发现";
    public static final String TAB_MSG = "消息";
    public static final String TAB_DATE = "约会";
    public static final String TAB_SQUARE = "广场";
    public static final String TAB_FLOP = "翻牌";
    public static final String TAB_MINE = "我的";

    private MyViewPager pager;
    private RadioGroup tabBar;
    /** Shown above the flop tab: its title and the way to the flop filter. */
    private View flopBar;
    /**
     * Set on the first FirstFlopEvent, so later events during this activity's life do not stack a
     * second guide; it is not persisted, and only dismissing the guide writes the "first_flop"
     * preference.
     */
    private boolean flopGuideShown;
    /**
     * Parallel to tabFragments and to the bar's buttons: index i is the same tab in all three, and
     * showTab, showFlopBar and onActivityResult rely on that.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy; any "com.enter.chat" broadcast
     * switches to the messages tab.
     */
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
        flopBar = findViewById(R.id.main_flop_bar);
        findViewById(R.id.main_flop_sx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter's choices come back to the flop tab with requestCode 1.
                startActivityForResult(new Intent(MainActivity.this, FanPaiSXActivity.class), 1);
            }
        });
        // Swiping is off, so pages change only through the bar buttons or showTab.
        pager.setPagingEnabled(false);
        // Runs on every page change, so the flop bar follows the tab whatever caused the change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFlopBar();
            }
        });
        // Before the tabs: the flop tab asks for its guide as soon as it first shows.
        EventBus.getDefault().register(this);
        // Both lists must be filled before the adapter receives them and before the buttons are
        // built from tabTitles.
        initTabs();
        PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // A tab is told it shows only once it is added to this screen: the flop tab reads
                // the screen's preferences then.
                finishUpdate(container);
                super.setPrimaryItem(container, position, object);
            }
        };
        adapter.setData(tabTitles, tabFragments);
        pager.setAdapter(adapter);
        // Keeps every tab's page alive, so tabs keep their state and the flop tab's view is there
        // for showFlopGuide.
        pager.setOffscreenPageLimit(tabFragments.size());
        // One button per title, added in list order, so button i selects page i.
        for (int i = 0; i < tabTitles.size(); i++) {
            addTabButton(i);
        }
        // Checks the first button to match the pager's starting page 0; with no tabs, nothing is
        // checked.
        if (tabBar.getChildCount() > 0) {
            ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
        }
        // Sets the bar for the starting page, because the page listener fires only on later
        // changes.
        showFlopBar();
        registerReceiver(enterChatReceiver, new IntentFilter("com.enter.chat"));
        // Handles an intent that launched the activity; later launches arrive through onNewIntent.
        readFromIntent(getIntent());
    }

    /** The tabs that are part of the app, in bar order; men get the square, women the flop. */
    private void initTabs() {
        addTab(TAB_FIND, new FindFragment());
        // The dates tab is the men's ("0") or the women's ("1") one; men get the square, women the flop.
        String sex = PreferencesUtils.getString(this, "sex");
        // A sex other than "0" or "1", including none stored, leaves only find, messages and me,
        // which is why tabs are looked up by title rather than by a fixed index.
        if ("0".equals(sex)) {
            addTab(TAB_DATE, new DateFragment());
            addTab(TAB_SQUARE, new SquareActivity());
        } else if ("1".equals(sex)) {
            addTab(TAB_DATE, new DateWomanFragment());
            addTab(TAB_FLOP, new FanPaiFragment());
        }
        // Example: for "1" the order is find, dates, flop, messages, me, so the messages tab is
        // index 3.
        addTab(TAB_MSG, new TalkFragment());
        addTab(TAB_MINE, mineFragment());
    }

    /**
     * The "me" tab reads its sign-in flag ("s_flag", 签到标志) from its arguments: 0, not signed
     * in today, as nothing on the way to this screen signs in (1 is what the tab's own sign-in
     * would leave).
     */
    private static MineFragment mineFragment() {
        MineFragment mine = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("s_flag", 0);
        mine.setArguments(bundle);
        return mine;
    }

    /**
     * Adds to both lists together, so they keep the same length and order.
     */
    private void addTab(String title, Fragment fragment) {
        tabTitles.add(title);
        tabFragments.add(fragment);
    }

    private void addTabButton(final int index) {
        RadioButton button = new RadioButton(this);
        button.setText(tabTitles.get(index));
        // No radio circle is drawn, so the button shows only its text.
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        // Each button gets its own id, which RadioGroup needs to keep only one button checked.
        button.setId(View.generateViewId());
        // Width 0 with weight 1 splits the bar evenly among the tabs.
        button.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared before setCurrentItem, so the check sees whether this tab was already
                // showing.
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
        // indexOf gives -1 for a title this user lacks, e.g. TAB_FLOP for sex "0", and then
        // nothing changes; checking the button keeps the bar in step when the change does not come
        // from a tap.
        int index = tabTitles.indexOf(title);
        if (index >= 0) {
            ((RadioButton) tabBar.getChildAt(index)).setChecked(true);
            pager.setCurrentItem(index, false);
        }
    }

    private void showFlopBar() {
        // The empty check guards the lookup; otherwise the bar shows only while the current page's
        // title is TAB_FLOP.
        boolean flop = !tabTitles.isEmpty() && TAB_FLOP.equals(tabTitles.get(pager.getCurrentItem()));
        flopBar.setVisibility(flop ? View.VISIBLE : View.GONE);
    }

    /** The flop tab shows for the first time: a guide over its like button tells how to turn cards. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstFlop(FirstFlopEvent event) {
        // Ignores repeat events, and events for a user with no flop tab.
        if (flopGuideShown || !tabTitles.contains(TAB_FLOP)) {
            return;
        }
        flopGuideShown = true;
        // Posted, so that the tab has been laid out before the guide measures its target.
        pager.post(new Runnable() {
            @Override
            public void run() {
                showFlopGuide();
            }
        });
    }

    private void showFlopGuide() {
        // The fragment's view is null if it has not been created; the guide then targets the whole
        // pager instead of the R.id.right view.
        View page = tabFragments.get(tabTitles.indexOf(TAB_FLOP)).getView();
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(page == null ? pager : page.findViewById(R.id.right))
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Seen once: the flop tab asks no more.
                PreferencesUtils.putString(getApplicationContext(), "first_flop", "1");
            }
        });
        builder.addComponent(new FlopComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then reads it the same way
        // onCreate does.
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
            // Goes to the tab showing now, not necessarily the one that started the screen; e.g.
            // the flop filter's request code 1 reaches the flop tab only while that tab is
            // current.
            tabFragments.get(pager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in onCreate, in this activity's own teardown.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(enterChatReceiver);
        AppManager.getAppManager().finishActivity(this);
    }
}
