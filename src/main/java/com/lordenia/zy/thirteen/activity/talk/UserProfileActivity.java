/*
 * Shows one user's profile, with header fields, a follow toggle and three tabs, all loaded from a
 * single profile request. initData uses the extras to choose a lookup by id or by account name,
 * then getInfo fetches the profile. Each successful answer stores bean and calls showInfo.
 * showInfo fills the header, shows the actions that fit (own profile, flop mode or normal) and
 * builds the tabs only the first time. Pull-down fetches again and broadcasts a thread refresh,
 * while pull-up asks the 动态 tab for more. Follow, gift and report act on userId, which a name
 * lookup only learns from the first answer.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.GongXianActivity;
import com.lordenia.zy.thirteen.activity.JubaoUserActivity;
import com.lordenia.zy.thirteen.activity.OneThreadActivity;
import com.lordenia.zy.thirteen.adapter.PersonalLetterTabFragmentAdapter;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.fragment.InfoFragment;
import com.lordenia.zy.thirteen.fragment.PhotoFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页: 头像、昵称、年龄/性别、签名, 以及 资料 / 相册 / 动态 三个标签页。
 * Extras: "username" and "uid". uid "1": username holds the numeric user id (the profile is
 * GET v12/get-user-infos/{id}); uid "0": username is the account name (GET v12/get-user-infos
 * ?username=). Started for a result (FanPaiFragment, request 2) it offers 喜欢 / 不喜欢 and returns
 * extra "type" ("1" = like).
 */
public class UserProfileActivity extends BaseFragmentActivity
        implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView scroll;
    private ImageView imgAvatar;
    private TextView tvNick, tvAge, tvUsername, tvSignature, tvCounts, tvFollow;
    private TabLayout tabLayout;
    private ViewPager mPager;

    /**
     * The key used in the request: the numeric id when byId is true, otherwise the account name.
     */
    private String name;
    private boolean byId;
    /**
     * The signed-in user's id from preferences. It is encrypted into the request key and compared
     * with userId to detect one's own profile.
     */
    private String mUserId;
    /** The profiled user's id; from the extra (uid "1") or from the answer (uid "0"). */
    private String userId;
    /**
     * The last parsed answer. It is null until the first success, which is why the action row
     * starts hidden.
     */
    private FriendInfoBean bean;
    /**
     * Set once setupTabs has run. Later answers skip building the tabs, and pull-up checks it
     * before reading the pager.
     */
    private boolean tabsReady;

    @Override
    public void setRes() {
        res = R.layout.activity_user_profile;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        title.setText("个人主页");
        scroll = (PullToRefreshScrollView) findViewById(R.id.profile_scroll);
        imgAvatar = (ImageView) findViewById(R.id.profile_avatar);
        tvNick = (TextView) findViewById(R.id.profile_nick);
        tvAge = (TextView) findViewById(R.id.profile_age);
        tvUsername = (TextView) findViewById(R.id.profile_username);
        tvSignature = (TextView) findViewById(R.id.profile_signature);
        tvCounts = (TextView) findViewById(R.id.profile_counts);
        tvFollow = (TextView) findViewById(R.id.profile_follow);
        tabLayout = (TabLayout) findViewById(R.id.profile_tabs);
        mPager = (ViewPager) findViewById(R.id.profile_pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.setOnRefreshListener(this);
        // Nothing can be done with the user until the profile has loaded.
        findViewById(R.id.profile_actions).setVisibility(View.GONE);

        findViewById(R.id.profile_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a name lookup, userId is null until the answer carries a user_id, so the tap
                // does nothing before then.
                if (userId != null) {
                    startActivity(new Intent(activity, GongXianActivity.class).putExtra("targetId", userId));
                }
            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        findViewById(R.id.profile_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is reachable only after a load, because profile_actions stays gone until
                // showInfo, so bean is already set. The account name is passed as "userId".
                startActivity(new Intent(activity, ChatActivity.class)
                        .putExtra("userId", bean.getData().getUsername())
                        .putExtra("nick", bean.getData().getNickname()));
            }
        });
        findViewById(R.id.profile_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flop("1");
            }
        });
        findViewById(R.id.profile_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flop("0");
            }
        });
        tv_right.setText("举报");
        // Hidden until showInfo knows this is another user with a known id.
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, JubaoUserActivity.class).putExtra("uid", userId));
            }
        });
    }

    @Override
    public void initData() {
        mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
        name = getIntent().getStringExtra("username");
        // Only the exact string "1" selects the id lookup. A missing or different uid means lookup
        // by name.
        byId = "1".equals(getIntent().getStringExtra("uid"));
        if (byId) {
            userId = name;
        }
        // A missing or empty username ends the screen before any request is made.
        if (StringUtils.isEmpty(name)) {
            showToastMsg("该用户不存在");
            finish();
            return;
        }
        getInfo();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getInfo();
        // The 动态 tab is told to reload through a broadcast, because the pager's fragments are not
        // kept in fields here.
        sendBroadcast(new Intent("com.refresh.dongtai"));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the 动态 tab has more to load.
        if (tabsReady && mPager.getCurrentItem() == 2) {
            sendBroadcast(new Intent("com.load.moredongtai"));
        }
        // Releases the pull indicator at once, whether or not a broadcast was sent.
        scroll.onRefreshComplete();
    }

    /** GET v12/get-user-infos/{id} (uid "1") or v12/get-user-infos?username= (uid "0"). */
    private void getInfo() {
        String hKey = "";
        try {
            // If encryption throws, hKey stays "" and the request is still sent.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        String url = "http://api.example/v12/get-user-infos";
        Map<String, String> map = null;
        // For example, name "42" with uid "1" appends "/42" to the path. Otherwise name is sent as
        // the username query parameter.
        if (byId) {
            url += "/" + name;
        } else {
            map = new HashMap<>();
            map.put("username", name);
        }
        try {
            // The second argument is true only while the tabs are not yet built, which means only
            // on the first load.
            HttpClient.get(activity, !tabsReady, url, map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    // Releases the pull indicator on failure too, so a failed refresh does not
                    // stay spinning.
                    scroll.onRefreshComplete();
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    scroll.onRefreshComplete();
                    try {
                        JSONObject object = new JSONObject(content);
                        if ("200".equals(object.get("code").toString())) {
                            JSONObject data = object.getJSONObject("data");
                            if (!byId) {
                                // A name lookup learns the id here. With a null fallback, userId
                                // stays null if the answer has no user_id.
                                userId = data.optString("user_id", null);
                            }
                            bean = new Gson().fromJson(content, FriendInfoBean.class);
                            // The follow state is read from the raw JSON, not from the bean, and
                            // only follow == 1 counts as followed.
                            showInfo(data.optInt("follow") == 1);
                        } else {
                            showToastMsg(object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInfo(boolean followed) {
        FriendInfoBean.DataBean data = bean.getData();
        if (!StringUtils.isEmpty(data.getAvatar())) {
            Picasso.with(activity).load(data.getAvatar()).placeholder(R.mipmap.img_def)
                    .error(R.mipmap.img_error).into(imgAvatar);
        }
        // Falls back to the account name when no nickname is set.
        tvNick.setText(StringUtils.isEmpty(data.getNickname()) ? data.getUsername() : data.getNickname());
        // Sex "0" gets the man icon. Any other value, null included, gets the woman icon.
        Drawable sexD = getResources().getDrawable("0".equals(data.getSex()) ? R.mipmap.post_man : R.mipmap.post_woman);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        tvNick.setCompoundDrawables(null, null, sexD, null);
        String age = Utils.getAge(data.getBirthdate());
        String area = StringUtils.isEmpty(data.getArea_one()) ? "" : data.getArea_one();
        // For example, age "25" with area A gives "25 岁  A". With no age, only the area is shown.
        tvAge.setText((StringUtils.isEmpty(age) ? "" : age + " 岁  ") + area);
        tvUsername.setText("觅爱号：" + data.getUsername());
        // An empty signature leaves the text view unchanged, so a refresh never blanks one shown
        // earlier.
        if (!StringUtils.isEmpty(data.getSignature())) {
            tvSignature.setText(data.getSignature());
        }
        tvCounts.setText("关注 " + data.getFollowing_count() + "   粉丝 " + data.getFollower_count()
                + "   发帖 " + data.getThread_count());
        tvFollow.setText(followed ? "已关注" : "关注");

        // My own profile (MineFragment opens it) has nothing to follow, chat, report or flop.
        boolean mine = (userId != null && userId.equals(mUserId)) || (data.getUsername() != null
                && data.getUsername().equals(PreferencesUtils.getString(getApplicationContext(), "username")));
        // getCallingActivity is non-null only when the screen was started for a result, which is
        // the card flow here.
        boolean flop = getCallingActivity() != null;
        // There are three cases. Own profile hides both rows, flop mode shows only like and pass,
        // and any other case shows the follow and chat row.
        findViewById(R.id.profile_actions).setVisibility(mine || flop ? View.GONE : View.VISIBLE);
        findViewById(R.id.profile_flop).setVisibility(!mine && flop ? View.VISIBLE : View.GONE);
        tv_right.setVisibility(mine || userId == null ? View.GONE : View.VISIBLE);
        if (!tabsReady) {
            setupTabs();
        }
    }

    /** The three tabs get the first answer; later refreshes update the header and the threads. */
    private void setupTabs() {
        // Set before the tabs are built, so every later call to showInfo skips this method.
        tabsReady = true;
        ArrayList<String> tabContent = new ArrayList<>();
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        tabContent.add("资料");
        tabContent.add("相册");
        tabContent.add("动态");
        Bundle args = new Bundle();
        // The info and photo tabs share one Bundle holding the first bean, so later refreshes do
        // not reach them.
        args.putSerializable("bean", bean);
        Fragment info = new InfoFragment();
        info.setArguments(args);
        Fragment photo = new PhotoFragment();
        photo.setArguments(args);
        Bundle threadArgs = new Bundle();
        // The thread tab gets userId, which is null if a name lookup's answer had no user_id.
        threadArgs.putString("pid", userId);
        Fragment threads = new OneThreadActivity();
        threads.setArguments(threadArgs);
        fragmentsList.add(info);
        fragmentsList.add(photo);
        fragmentsList.add(threads);

        PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager.setAdapter(adapter);
        // Keeps all three pages alive, so switching tabs does not recreate them or lose their
        // state.
        mPager.setOffscreenPageLimit(fragmentsList.size());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager takes the height of the page now shown.
                mPager.requestLayout();
            }
        });
        tabLayout.setupWithViewPager(mPager);
    }

    /** v12/follows toggles: 202 now following, 200 no longer following. */
    private void follow() {
        // There is nothing to follow until the user's id is known.
        if (userId == null) {
            return;
        }
        String hKey = "";
        try {
            // As in getInfo, an encryption failure leaves hKey at "" and the request still goes
            // out.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            HttpClient.get(activity, true, "http://api.example/v12/follows", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String code = object.get("code").toString();
                        // Only 202 and 200 change the label. Any other code just shows the
                        // server's message.
                        if (code.equals("202")) {
                            tvFollow.setText("已关注");
                        } else if (code.equals("200")) {
                            tvFollow.setText("关注");
                        }
                        showToastMsg(object.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back to FanPaiFragment: type "1" likes the card, anything else passes it. */
    private void flop(String type) {
        // The caller reads only the "type" extra. Both buttons finish the screen at once.
        setResult(Activity.RESULT_OK, new Intent().putExtra("type", type));
        finish();
    }

    /**
     * ViewPager for a page inside the scroll view: as tall as the page it shows (a plain ViewPager
     * would get no height there).
     */
    public static class PagePager extends ViewPager {

        public PagePager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            // With no adapter or no pages, height stays 0 and the pager is measured as zero tall.
            if (getAdapter() instanceof FragmentPagerAdapter && getAdapter().getCount() > 0) {
                View page = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
                if (page != null) {
                    // An UNSPECIFIED height lets the page report its full content height, such as
                    // a long thread list, instead of being limited by the scroll view.
                    page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = page.getMeasuredHeight();
                }
            }
            // The page height is passed on as an EXACTLY spec, so the pager is exactly as tall as
            // the page now shown.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
