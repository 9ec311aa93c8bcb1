/*
 * Shows a swipeable stack of profile cards fetched from the server, sends each swipe to the server
 * as a like or dislike, and lets a verified user take back the last dislike. getInfo fetches a
 * batch, appends its beans to itemsBeens and queues MSG_START_LOAD_DATA on a worker thread, where
 * loadData turns beans from mStartIndex onward into card items. The worker posts them back as
 * MSG_DATA_LOAD_DONE, and the main thread appends them to the adapter and advances mStartIndex.
 * onCardDismiss counts swipes in currentPage, reports them with fanP, asks the worker for more
 * cards when fewer than three remain, and resets and refetches once every fetched card has been
 * swiped. judgeRenzhe stores the verification state in preferences and renzhFlag, which decides
 * which of the two back buttons is shown and which text the empty-state panel offers.
 */
package com.lordenia.zy.thirteen.fragment.fanPai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.FanPHistoryActivity;
import com.lordenia.zy.thirteen.activity.renzheng.RenZhengActivity;
import com.lordenia.zy.thirteen.activity.talk.ChatActivity;
import com.lordenia.zy.thirteen.bean.FanpaiBean;
import com.lordenia.zy.thirteen.bean.RenZBean;
import com.lordenia.zy.thirteen.event.FirstFlopEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.CustomProgressDialog;
import com.lordenia.zy.thirteen.ui.RippleBackground;
import com.lordenia.zy.thirteen.ui.fanPai.StackCardsView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handleMessage serves both the main-thread handler and the worker handler; the message id
 * decides which thread's work runs.
 */
public class FanPaiFragment extends Fragment implements Handler.Callback,
        StackCardsView.OnCardSwipedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "FanPai_F";
    /**
     * Resting size in pixels of the left and right buttons, read from R.dimen.x80 in onCreateView;
     * every swipe end and finger lift shrinks both buttons back to it.
     */
    private int x80 = 0;
    private Animation fadein;
    @Bind(R.id.iv_plus)
    ImageView iv_plus;//加号
    //色块部分
    @Bind(R.id.lr_nodata)
    LinearLayout lrNodata;//数据已完成
    @Bind(R.id.lr_nodata_ctx_iv)
    LinearLayout lrNodataCtxIv;//数据已完成文字解析部分1个img
    @Bind(R.id.tv_nodata_title)
    TextView tvNodataTitle;//数据已完成标题
    @Bind(R.id.tv_nodata_ctx2)
    TextView tvNodataCtx2;//数据已完成文字解析部分2个text
    @Bind(R.id.tv_nodata_btn)
    TextView tvNodataBtn;//联系客服/前往认证
    @Bind(R.id.layout_ripple)
    RippleBackground rippleBackground;//刷新中彩色圈圈
    //下面部分
    @Bind(R.id.left)
    ImageView mLeftBtn;//翻牌按钮/departure
    @Bind(R.id.right)
    ImageView mRightBtn;//喜欢按钮/love
    /**
     * The buttons' own LayoutParams objects; width and height are changed on them in place and set
     * again so each button lays out at the new size.
     */
    private ViewGroup.LayoutParams myleft, myright;
    @Bind(R.id.iback)
    ImageView mBackBtn;//撤回按钮
    /**
     * Extra pixels a button grows by at full swipe progress, the gap between the x100 and x80
     * dimensions; with 80 px and 100 px it is 20, so progress 0.5 gives a 90 px button.
     */
    private float mh = 0;
    @Bind(R.id.iback2)
    ImageView mBackBtn2;//无法撤回按钮
    @Bind(R.id.history)
    ImageView mHistoryBtn;//足迹按钮
    @Bind(R.id.tv_refresh)//刷新按钮
            TextView tvRefresh;

    /**
     * Set to 1 only after a dislike swipe; a like swipe or a take-back sets it to 0, so at most
     * one card can be taken back in a row.
     */
    private int backFlag = 0;//是否可以撤回

    private Callback mCallback;

    /**
     * loadData's loop is inclusive of its end index, so one batch holds up to PAGE_COUNT + 1
     * cards.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Both handlers call the same handleMessage, so these two ids must differ for each handler to
     * run only its own case.
     */
    private static final int MSG_START_LOAD_DATA = 0x0001;
    private static final int MSG_DATA_LOAD_DONE = 0x0002;
    private StackCardsView mCardsView;
    private CardAdapter mAdapter;
    private Handler mMainHandler, mWorkHandler;
    private HandlerThread mWorkThread;
    //当前已翻过的牌数
    private int currentPage = 0;

    /**
     * Written on the main thread by resets and MSG_DATA_LOAD_DONE, and read on the worker thread
     * in MSG_START_LOAD_DATA.
     */
    private volatile int mStartIndex;
    /**
     * Becomes 1 after the first swipe; the locked back button shows its hint only from then on.
     */
    private int missFlag = 0;
    /**
     * Holds the last batch built by loadData on the worker thread.
     */
    private List<ImageCardItem> result;
    /**
     * Every bean fetched since the last reset. currentPage is compared with its size to detect
     * that all fetched cards have been swiped. The worker builds a batch while holding it, so the
     * main thread's clear or add waits for that batch.
     */
    private List<FanpaiBean.DataBean> itemsBeens = Collections.synchronizedList(new ArrayList<FanpaiBean.DataBean>());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fanpai, null);

        // Must run before any bound field is used below, since the listeners and layout params are
        // taken from them.
        ButterKnife.bind(this, root);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mBackBtn2.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mHistoryBtn.setOnClickListener(this);

        mCardsView = (StackCardsView) root.findViewById(R.id.cards);
        mCardsView.addOnCardSwipedListener(this);
        mAdapter = new CardAdapter(getActivity());
        mCardsView.setAdapter(mAdapter);
        // Created on the main thread, so MSG_DATA_LOAD_DONE and the adapter updates it triggers
        // run there; the worker handler runs MSG_START_LOAD_DATA on the HandlerThread's looper.
        mMainHandler = new Handler(this);
        mWorkThread = new HandlerThread("data_loader");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), this);

        myleft = mLeftBtn.getLayoutParams();
        myright = mRightBtn.getLayoutParams();
        x80 = getActivity().getResources().getDimensionPixelSize(R.dimen.x80);
        mh = (getActivity().getResources().getDimensionPixelSize(R.dimen.x100) - x80);

        // The same screen measure is passed for width and height, so the card stack is given a
        // square size.
        mCardsView.setWH(Utils.getScreenDispaly(1, getActivity())[0], Utils.getScreenDispaly(1, getActivity())[0]);
        // On finger lift both buttons drop back to x80, undoing the growth from onCardScrolled;
        // returning false leaves the event to the card view's own swipe handling.
        mCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    myleft.height = x80;
                    myleft.width = x80;
                    mLeftBtn.setLayoutParams(myleft);
                    myright.height = x80;
                    myright.width = x80;
                    mRightBtn.setLayoutParams(myright);
                }
                return false;
            }
        });
        // The plus button toggles: while the ripple runs it stops it and cancels every call queued
        // or running on the shared client, not only getInfo's, and getInfo's onFailure then shows
        // the cancel toast; otherwise it starts a new fetch.
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rippleBackground.isRippleAnimationRunning()) {
                    rippleBackground.stopRippleAnimation();
                    HttpClient.client.dispatcher().cancelAll();
                } else {
                    getInfo();
                }
            }
        });
        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_left);
        // Both panels stay hidden until getInfo's response decides whether to show cards or the
        // empty state.
        lrNodata.setVisibility(View.GONE);
        mCardsView.setVisibility(View.GONE);
        // judgeRenzhe and getInfo run at the same time; the back-button choice and the 202 panel
        // text depend on renzhFlag, which judgeRenzhe may set only after getInfo has answered.
        judgeRenzhe();
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before refetching: clear the beans, drop any queued batch so stale cards
                // are not appended, empty the adapter and zero both counters. The same sequence
                // appears in onActivityResult and onCardDismiss.
                itemsBeens.clear();
                mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
                mAdapter.clearAll();
                currentPage = 0;
                mStartIndex = 0;
                getInfo();
            }
        });
        getInfo();
        return root;
    }

    private String address = "", morelike = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent or a missing "time" or "type" extra throws NullPointerException from the
        // equals calls, which ends up in the toast below.
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {//筛选界面回来的值
                    itemsBeens.clear();
                    mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
                    mAdapter.clearAll();
                    // One sort choice from the filter screen maps to "1" and any other value to
                    // "2"; morelike is sent as-is by getInfo.
                    if (intent.getStringExtra("time").equals("从高到低")) {
                        morelike = "1";
                    } else {
                        morelike = "2";
                    }
                    address = intent.getStringExtra("addressId");
                    // A missing area or the "no limit" choice becomes an empty string, which
                    // getInfo sends as area_one and which selects the random-mode text in the
                    // empty-state panel.
                    if (StringUtils.isEmpty(address)||address.equals("不限")) {
                        address="";
                    }
                    currentPage = 0;
                    mStartIndex = 0;
                    getInfo();
                } else if (requestCode == 2) {//个人主页给的值
                    if (intent.getStringExtra("type").equals("1")) {
                        mCardsView.removeCover(2);
                    } else {
                        mCardsView.removeCover(1);
                    }
                }
            }
        } catch (NullPointerException e) {
            Utils.ToastMessage(getActivity(), "没有找到您要的男生哟，请重新筛选吧。");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts FirstFlopEvent each time the page becomes visible while the "first_flop"
        // preference is empty; the preference is not written here.
        super.setUserVisibleHint(isVisibleToUser);
        // 初始化用户第一次喜欢时操作
        if (isVisibleToUser
                && StringUtils.isEmpty(PreferencesUtils.getString(getActivity().getApplicationContext(), "first_flop"))) {
            FirstFlopEvent firstFlopEvent = new FirstFlopEvent();
            EventBus.getDefault().post(firstFlopEvent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The swipe listener is removed before the views are unbound so no callback touches nulled
        // fields; quitting the worker looper stops further batch building.
        mCardsView.removeOnCardSwipedListener(this);
        mWorkThread.quit();
        mWorkHandler.removeMessages(MSG_START_LOAD_DATA);
        mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
        mStartIndex = 0;
        ButterKnife.unbind(this);
    }

    public interface Callback {
        void onViewPagerCbChanged(boolean checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCallback != null) {
            mCallback.onViewPagerCbChanged(isChecked);
        }
    }


    @Override
    public void onClick(View v) {
        // removeCover(1) and removeCover(2) match onCardDismiss, where direction 1 is sent as
        // dislike and any other direction as like.
        if (v == mLeftBtn) {
            mCardsView.removeCover(1);
        } else if (v == mRightBtn) {
            mCardsView.removeCover(2);
        } else if (v == mBackBtn) {
            // Only a dislike swipe sets backFlag to 1, so the take-back works just for a card that
            // was disliked.
            if (backFlag == 1) {

                if (mAdapter.getCurrCount() != null) {
                    // backItem puts the last card back, and currentPage is lowered so that
                    // onCardDismiss's end-of-batch check stays in step with the cards still to
                    // swipe.
                    mAdapter.backItem();
                    // The card comes back, so it no longer counts as turned.
                    currentPage--;
                    //撤回的牌从左侧滑入
                    mAdapter.getCurrCount().backView().startAnimation(fadein);
                    // Showing the unavailable icon and clearing backFlag makes a second tap do
                    // nothing until the next dislike.
                    mBackBtn.setImageResource(R.mipmap.flop_unback);
                    backFlag = 0;
                }
            }
        } else if (v == mHistoryBtn) {
            getActivity().startActivity(new Intent(getActivity(), FanPHistoryActivity.class));
        } else if (v == mBackBtn2) {
            // The locked button only shows its hint after at least one swipe, since missFlag is
            // set in onCardDismiss.
            if (missFlag == 1) {
                Utils.ToastMessage(getActivity(), "女生认证通过后才可以撤回哦");
            }
        }
    }

    /**
     * Called when a card leaves the stack; a null current card means there is nothing to report,
     * so the page falls back to the refresh state with a failure toast.
     */
    @Override
    public void onCardDismiss(int direction) {
        if (mAdapter.getCurrCount() == null) {
            mBackBtn.setEnabled(false);
            mLeftBtn.setEnabled(false);
            mRightBtn.setEnabled(false);
            lrNodata.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.VISIBLE);
            mCardsView.setVisibility(View.GONE);
            rippleBackground.setVisibility(View.VISIBLE);
            Utils.ToastMessage(getActivity(), "这次翻牌失败了，建议您稍后重试");
        } else {//翻牌
            missFlag = 1;
            myleft.height = x80;
            myleft.width = x80;
            mLeftBtn.setLayoutParams(myleft);
            myright.height = x80;
            myright.width = x80;
            mRightBtn.setLayoutParams(myright);
            currentPage++;
            // Either stored verification flag makes renzhFlag 1; nothing here sets it back to 0.
            if (PreferencesUtils.getInt(getActivity().getApplicationContext(), "renzheng", 0) == 1 || PreferencesUtils.getInt(getActivity().getApplicationContext(), "wx_renzheng", 0) == 1) {
                renzhFlag = 1;
            }
            if (renzhFlag == 1) {
                mBackBtn2.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
            } else {
                mBackBtn2.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.GONE);
            }
            // direction 1 is sent as flop_type 2 and enables the take-back; any other direction is
            // sent as flop_type 1 and disables it. The card's user id and name must be read before
            // remove(0) drops it.
            if (direction == 1) {//不喜欢
                fanP("" + mAdapter.getCurrCount().getBean().getUser_id(), 2, mAdapter.getCurrCount().getBean().getUsername());
                mBackBtn.setImageResource(R.mipmap.flop_back);
                backFlag = 1;
            } else {//喜欢
                fanP("" + mAdapter.getCurrCount().getBean().getUser_id(), 1, mAdapter.getCurrCount().getBean().getUsername());
                mBackBtn.setImageResource(R.mipmap.flop_unback);
                backFlag = 0;
            }
            mAdapter.remove(0);
            // Low-water mark: fewer than three cards left asks the worker for the next batch,
            // unless a request is already queued.
            if (mAdapter.getCount() < 3) {
                if (!mWorkHandler.hasMessages(MSG_START_LOAD_DATA)) {
                    mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();
                }
            }
            // When the count of swiped cards reaches the number of fetched beans, all of them have
            // been seen; for example after the 25th swipe of 25 beans, the list is reset and a new
            // batch fetched.
            if (itemsBeens.size() == currentPage) {
                itemsBeens.clear();
                mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
                mAdapter.clearAll();
                currentPage = 0;
                mStartIndex = 0;
                getInfo();
            }
        }
    }

    @Override
    public void onCardScrolled(View view, float progress, int direction) {

        // Only views tagged with an ImageCardItem.ViewHolder react; other tags leave the buttons
        // and overlays unchanged.
        Object tag = view.getTag();
        if (tag instanceof ImageCardItem.ViewHolder) {
            ImageCardItem.ViewHolder vh = (ImageCardItem.ViewHolder) tag;
            if (progress > 0) {
                // Direction 1 grows the left button and fades in the card's left overlay at alpha
                // equal to progress; direction 2 does the same on the right. The opposite overlay
                // is hidden so only one shows at a time.
                switch (direction) {
                    case 1: {
                        myleft.height = (int) (x80 + mh * progress);
                        myleft.width = (int) (x80 + mh * progress);
                        mLeftBtn.setLayoutParams(myleft);
                        vh.left.setAlpha(progress);
                        vh.right.setAlpha(0);
                        break;
                    }
                    case 2: {
                        myright.height = (int) (x80 + mh * progress);
                        myright.width = (int) (x80 + mh * progress);
                        mRightBtn.setLayoutParams(myright);
                        vh.right.setAlpha(progress);
                        vh.left.setAlpha(0);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // With no progress both overlays are hidden, such as when a card returns to the
                // centre.
                vh.left.setAlpha(0);
                vh.right.setAlpha(0);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOAD_DATA: {
                // Posting the batch while holding the list lock means a main-thread reset, which
                // waits on the same lock in clear, finds the message already queued and removes it
                // with removeMessages.
                synchronized (itemsBeens) {
                    List<ImageCardItem> data = loadData(mStartIndex);
                    mMainHandler.obtainMessage(MSG_DATA_LOAD_DONE, data).sendToTarget();
                }
                break;
            }
            case MSG_DATA_LOAD_DONE: {
                List<ImageCardItem> data = (List<ImageCardItem>) msg.obj;
                // A null batch from loadData adds nothing to mStartIndex, because sizeOfImage
                // returns 0 for null.
                mAdapter.appendItems(data);
                mStartIndex += sizeOfImage(data);
                break;
            }
        }
        return true;
    }

    /**
     * Counts ImageCardItem entries so mStartIndex advances only by cards actually built; returns 0
     * for null.
     */
    private int sizeOfImage(List<ImageCardItem> lists) {
        int imageCard = 0;
        if (lists == null) {
            return imageCard;
        }
        for (BaseCardItem item : lists) {
            if (item instanceof ImageCardItem) {
                imageCard++;
            }
        }
        return imageCard;
    }

    /**
     * Builds card items from the beans from startIndex through endIndex inclusive, or returns null
     * when startIndex is at or past the end. With 25 beans: 0 to 10 gives 11 cards and mStartIndex
     * 11; then 11 to 21; then 22 to 24 gives 3 cards and mStartIndex 25; the next call returns
     * null.
     */
    private List<ImageCardItem> loadData(int startIndex) {//从某个位置开始加载
        if (startIndex < itemsBeens.size()) {
            int endIndex = Math.min(mStartIndex + PAGE_COUNT, itemsBeens.size() - 1);
            result = new ArrayList<>(endIndex - startIndex + 1);
            ImageCardItem item;
            for (int i = startIndex; i <= endIndex; i++) {
                item = new ImageCardItem(getActivity(), itemsBeens.get(i));
                item.dismissDir = 3;
                item.fastDismissAllowed = false;
                result.add(item);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Puts the page into its loading state, then fetches a batch with the current area and sort
     * filters. Beans are appended to itemsBeens, so callers that need a fresh list reset it first.
     */
    private void getInfo() {
        mBackBtn.setEnabled(true);
        mLeftBtn.setEnabled(true);
        mRightBtn.setEnabled(true);
        lrNodata.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        mCardsView.setVisibility(View.GONE);
        rippleBackground.setVisibility(View.VISIBLE);
        rippleBackground.startRippleAnimation();

        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String appkey = "";
        try {
            // Any exception from the encryption is swallowed and the request is still sent.
            appkey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("area_one", address);
            map.put("morelike", morelike);
            HttpClient.get(getActivity(), false, "https://api.example/v11/girl-flop-twos", map, appkey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The page may have been left while the request ran; its views are gone then.
                    if (getView() == null) {
                        return;
                    }
                    if (rippleBackground.isRippleAnimationRunning()) {
                        rippleBackground.stopRippleAnimation();
                    }
                    Utils.ToastMessage(getActivity(), "取消了");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    if (getView() == null) {
                        return;
                    }
                    // The response code decides the screen: 200 with data shows the cards, 200
                    // with none shows the no-more panel, 202 shows the daily-limit panel, 201
                    // shows the message and logs out, and any other code only shows the message.
                    rippleBackground.stopRippleAnimation();
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String codeTest = jsonObject.getString("code");
                        if (codeTest.equals("200")) {
                            Gson gson = new Gson();
                            FanpaiBean bean = gson.fromJson(content, FanpaiBean.class);
                            int len = bean.getData().size();
                            if (len > 0) {

                                // The worker builds cards from mStartIndex after the new beans are
                                // added; the main thread then appends them to the adapter.
                                mCardsView.setVisibility(View.VISIBLE);
                                rippleBackground.setVisibility(View.GONE);
                                for (int i = 0; i < len; i++) {
                                    itemsBeens.add(bean.getData().get(i));
                                }
                                mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();
                            } else {
                                mBackBtn.setEnabled(false);
                                mLeftBtn.setEnabled(false);
                                mRightBtn.setEnabled(false);
                                //没有男生了
                                lrNodata.setVisibility(View.VISIBLE);
                                tvRefresh.setVisibility(View.VISIBLE);
                                mCardsView.setVisibility(View.GONE);
                                rippleBackground.setVisibility(View.GONE);

                                // An empty address means no area filter was chosen, so the text
                                // says the swipes ran out instead of saying this area is
                                // exhausted.
                                if (StringUtils.isEmpty(address)) {//本地没有选择 随机
                                    tvNodataTitle.setText("您的翻牌次数已用完");
                                    lrNodataCtxIv.setVisibility(View.VISIBLE);
                                    tvNodataCtx2.setVisibility(View.GONE);
                                    tvNodataBtn.setText("联系客服");
                                } else {//本地区选择了
                                    tvNodataTitle.setText("本地区男生已全部显示");
                                    lrNodataCtxIv.setVisibility(View.GONE);
                                    tvNodataCtx2.setText("可以选择其他地区继续翻牌");
                                    tvNodataBtn.setText("联系客服");
                                }
                            }
                        } else if (codeTest.equals("202")) {
                            mBackBtn.setEnabled(false);
                            mLeftBtn.setEnabled(false);
                            mRightBtn.setEnabled(false);
                            lrNodata.setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.VISIBLE);
                            mCardsView.setVisibility(View.GONE);
                            rippleBackground.setVisibility(View.GONE);
                            // An unverified user is offered verification; onViewClicked reads the
                            // button text to choose between the verification screen and the
                            // support chat.
                            if (renzhFlag == 0) {
                                tvNodataTitle.setText("今日翻牌次数已用完");
                                lrNodataCtxIv.setVisibility(View.GONE);
                                tvNodataCtx2.setText("通过认证获得更多翻牌次数");
                                tvNodataBtn.setText("前往认证");
                            } else {
                                tvNodataTitle.setText("今日翻牌次数已用完");
                                lrNodataCtxIv.setVisibility(View.VISIBLE);
                                tvNodataCtx2.setText("");
                                tvNodataBtn.setText("联系客服");
                            }
                        } else if (codeTest.equals("201")) {
                            Utils.ToastMessage(getActivity(), jsonObject.getString("message"));
                            Utils.logout(getActivity());
                        } else {
                            Utils.ToastMessage(getActivity(), jsonObject.getString("message"));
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

    /**
     * Reports one swipe: flop_type is 1 for like and 2 for dislike, as set in onCardDismiss. Code
     * 203 on a like sends a contact request to that user, 200 on a like does nothing more, and 202
     * switches to the limit panel.
     */
    private void fanP(String man_id, final int sex, final String username) {
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String appkey = "";
        try {
            appkey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUserId);
            map.put("flop_userid", man_id);
            map.put("flop_type", "" + sex);
            HttpClient.post(getActivity(), false, "https://api.example/v11/girl-flops", map, appkey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised by the exception's string form, to show a
                    // cancel toast instead of a network one.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    if (getView() == null) {
                        return;
                    }
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getString("code").equals("203") && sex == 1) {//是朋友直接就加
                            addContact(username);
                        } else if (jsonObject.getString("code").equals("200") && sex == 1) {

                        } else if (jsonObject.getString("code").equals("202")) {
                            mBackBtn.setEnabled(false);
                            mLeftBtn.setEnabled(false);
                            mRightBtn.setEnabled(false);
                            // The 202 reply means this swipe was refused, so the count added for
                            // it in onCardDismiss is taken back, never going below zero.
                            if (currentPage != 0) {
                                currentPage--;
                            }
                            lrNodata.setVisibility(View.VISIBLE);
                            mCardsView.setVisibility(View.GONE);
                            tvRefresh.setVisibility(View.VISIBLE);
                            rippleBackground.setVisibility(View.GONE);
                            // The panel text follows the same rules as getInfo: unverified users
                            // are offered verification, others see area or random wording.
                            if (renzhFlag == 0) {
                                tvNodataTitle.setText("今日翻牌次数已用完");
                                lrNodataCtxIv.setVisibility(View.GONE);
                                tvNodataCtx2.setText("通过认证获得更多翻牌次数");
                                tvNodataBtn.setText("前往认证");
                            } else {
                                if (StringUtils.isEmpty(address)) {//本地没有选择 随机
                                    tvNodataTitle.setText("您的翻牌次数已用完");
                                    lrNodataCtxIv.setVisibility(View.VISIBLE);
                                    tvNodataCtx2.setVisibility(View.GONE);
                                    tvNodataBtn.setText("联系客服");
                                } else {//本地区选择了
                                    tvNodataTitle.setText("本地区男生已全部显示");
                                    lrNodataCtxIv.setVisibility(View.GONE);
                                    tvNodataCtx2.setText("可以选择其他地区继续翻牌");
                                    tvNodataBtn.setText("联系客服");
                                }
                            }
                            Utils.ToastMessage(getActivity(), jsonObject.getString("message"));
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

    private int renzhFlag = 0;

    /**
     * Fetches the video and WeChat verification records and stores each as 1 in preferences only
     * for state "3" and 0 for "0", "1" or "2"; any other value leaves the stored flag unchanged.
     */
    private void judgeRenzhe() {
        String mUserId = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String appkey = "";
        try {
            appkey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            HttpClient.get(getActivity(), false, "https://api.example/v13/auth-records", null, appkey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    if (getView() == null) {
                        return;
                    }
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            RenZBean bean = gson.fromJson(content, RenZBean.class);
                            // 只有状态为"3"时记为已认证
                            if (bean.getData().getVideo_auth().getIs_auth().equals("0")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 0);
                            } else if (bean.getData().getVideo_auth().getIs_auth().equals("1")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 0);
                            } else if (bean.getData().getVideo_auth().getIs_auth().equals("3")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 1);
                            } else if (bean.getData().getVideo_auth().getIs_auth().equals("2")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "renzheng", 0);
                            }
                            if (bean.getData().getWx_auth().getIs_auth().equals("0")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "wx_renzheng", 0);
                            } else if (bean.getData().getWx_auth().getIs_auth().equals("1")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "wx_renzheng", 0);
                            } else if (bean.getData().getWx_auth().getIs_auth().equals("3")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "wx_renzheng", 1);
                            } else if (bean.getData().getWx_auth().getIs_auth().equals("2")) {
                                PreferencesUtils.putInt(getActivity().getApplicationContext(), "wx_renzheng", 0);
                            }
                            // renzhFlag becomes 1 when either record is "3" and is never cleared
                            // here, so a later fetch cannot lock the take-back again.
                            if (bean.getData().getWx_auth().getIs_auth().equals("3") || bean.getData().getVideo_auth().getIs_auth().equals("3")) {
                                renzhFlag = 1;
                            }
                        }

                        // Runs for any response code, so even a non-200 reply shows the button
                        // that matches the current renzhFlag.
                        if (renzhFlag == 1) {
                            mBackBtn2.setVisibility(View.GONE);
                            mBackBtn.setVisibility(View.VISIBLE);
                        } else {
                            mBackBtn2.setVisibility(View.VISIBLE);
                            mBackBtn.setVisibility(View.GONE);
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

    /**
     * The button's text, set by getInfo or fanP, decides the target: the verification text opens
     * RenZhengActivity, anything else opens a chat with a fixed user id.
     */
    @OnClick(R.id.tv_nodata_btn)
    public void onViewClicked() {
        if (tvNodataBtn.getText().toString().equals("前往认证")) {
            getActivity().startActivity(new Intent(getActivity(), RenZhengActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userId", "shisan-kefu");
            getActivity().startActivity(intent);
        }
    }

    /**
     * Replaced on each addContact call; the dismiss calls use whatever instance the field holds
     * when they run.
     */
    private CustomProgressDialog progressDialog;

    /**
     * The contact request blocks, so it runs on a separate thread. The dialog is dismissed on the
     * UI thread whether the request succeeds or fails. The thread keeps the activity it started
     * from, as the fragment may be detached by the time the request ends.
     */
    public void addContact(final String name) {
        final Activity activity = getActivity();
        progressDialog = new CustomProgressDialog(activity);
        getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    String s = activity.getResources().getString(R.string.Add_a_friend);
                    // Sends the contact request for name with the localised friend-request text as
                    // its reason; success and failure both dismiss the dialog on the UI thread.
                    EMClient.getInstance().contactManager().addContact(name, s);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = activity.getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception's message to the localised
                            // failure text and uses the application context.
                            Toast.makeText(activity.getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
