/*
 * Abstract base activity that wraps each screen's layout under a shared title bar. onCreate first
 * calls setRes so the subclass can choose its layout id. It then registers with AppManager,
 * inflates the title bar and wires its views, and stacks the bar above the content in a vertical
 * LinearLayout. After that it runs initView and initData. Teardown unregisters the activity,
 * dismisses the HTTP progress dialog and hides the keyboard.
 */
package com.lordenia.zy.thirteen.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.http.HttpClient;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected TextView title = null;
    protected ImageView back = null;
    protected TextView tv_left = null;
    protected TextView tv_right = null;
    protected TextView tv_right1 = null;
    protected ImageView img_right = null;
    protected ImageView img_left = null;
    protected View line_rl = null;
    /**
     * Layout id of the content view; setRes must assign it, because 0 is not a valid layout to
     * inflate.
     */
    protected int res = 0;
    protected Activity activity;
    protected RelativeLayout titleLayout = null;
    protected LinearLayout rank_show = null;
    protected LinearLayout p_layout;
    protected RadioButton rdMei;
    protected RadioButton rdRen;
    protected RadioGroup rg_rank;
    /**
     * Copied from onCreate before initView runs, so subclasses can read restored state there.
     */
    protected Bundle savedInstanceState;                    // 状态数据
    private View titleView;
    private InputMethodManager imm;
    /**
     * Called first in onCreate, before any view exists; it should only set res.
     */
    public abstract void setRes();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRes();
        // Paired with finishActivity in onDestroy, so AppManager tracks this activity only while
        // it is alive.
        AppManager.getAppManager().addActivity(this);
        // Resizes the window for the keyboard and keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        // Makes this the newest activity for AppContext's push handling, which drops pushes while
        // the field is null.
        AppContext.baseActivity = this;
        titleView = View.inflate(this, R.layout.layout_actionbar, null);
        titleLayout = (RelativeLayout) titleView.findViewById(R.id.topTitle);
        title = (TextView) titleView.findViewById(R.id.top_title);
        back = (ImageView) titleView.findViewById(R.id.img_back);
        tv_left = (TextView) titleView.findViewById(R.id.tv_left);
        tv_right = (TextView) titleView.findViewById(R.id.txt_right);
        tv_right1 = (TextView) titleView.findViewById(R.id.txt_right1);
        img_right = (ImageView) titleView.findViewById(R.id.img_right);
        img_left = (ImageView) titleView.findViewById(R.id.img_left);
        line_rl = titleView.findViewById(R.id.line_rl);
        rank_show = (LinearLayout) titleView.findViewById(R.id.rank_show);
        rdRen = (RadioButton) titleView.findViewById(R.id.rb_renxing);
        rdMei = (RadioButton) titleView.findViewById(R.id.rb_meili);
        rg_rank = (RadioGroup) titleView.findViewById(R.id.group_rank);
        // Inflated with no parent, so the layout params come from addView below rather than the
        // XML root.
        View contentView = View.inflate(this, res, null);
        this.savedInstanceState = savedInstanceState;
        p_layout = new LinearLayout(this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(titleView);
        // The content fills the space left below the title bar.
        p_layout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(p_layout);
        // The back arrow hides the keyboard before finishing, so it does not stay up over the
        // previous screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                finish();
            }
        });
        // Runs only after setContentView, so the title fields and imm are ready when initView and
        // initData are called.
        init();

        // Navigation bar colour can only be set from API 21 on; older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//底部背景色
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager so a later finishAllActivity does not touch it.
        AppManager.getAppManager().finishActivity(this);
        // Also done in onPause, so a progress dialog never outlives the screen that showed it.
        HttpClient.dismissProgress();
        hideSoftKeyboard();
    }

    /**
     * imm is fetched here, before initView, so keyboard helpers work once subclass setup starts.
     */
    private void init() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down that reaches the activity hides the keyboard when some view has focus and a
        // window token; otherwise nothing happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            } else {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the push client id from the push SDK's PushManager for this context.
     */
    public String getCid() {
        return PushManager.getInstance().getClientid(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HttpClient.dismissProgress();
    }

    protected void hideSoftKeyboard() {
        // Skipped when the soft input mode equals exactly SOFT_INPUT_STATE_HIDDEN, and also when
        // no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
