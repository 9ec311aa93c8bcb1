/*
 * Binds each view field of a MineFragment to the view with the matching layout id under source,
 * and connects the clickable views to the fragment's single onViewClicked handler. bind goes
 * through the ids in a fixed order. It looks up each one with findRequiredView, which throws with
 * the quoted description if the id is absent, and then casts the view to the field's declared
 * type. Every click listener forwards to the same target method, so the handler must tell the
 * views apart by id. unbind clears exactly the fields that bind set. MineFragment calls bind from
 * onCreateView and unbind from onDestroyView.
 */
package com.lordenia.zy.thirteen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;

/**
 * The type bound lets one binder serve MineFragment and its subclasses, because bind only touches
 * fields declared on MineFragment. Those fields are package-private, so this class must stay in
 * the same package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, and finder resolves ids against it. The local view is reused
   * for every id: it holds the found view until its listener is attached, so each listener goes
   * onto the view that was just cast and assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the exception message when the layout lacks this id,
    // which makes a missing view easy to trace to its field.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // When a view is both a field and a click target, its description names both uses, so a
    // missing view reports each thing that depends on it.
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // finished on the main thread, so a double tap opens one screen rather than two. doClick
    // passes the clicked view on, and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    view = finder.findRequiredView(source, R.id.topTitle, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.topTitle, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.line_rl, "field 'lineRl'");
    // lineRl is declared as a plain View, so the view is assigned without a castView type check.
    target.lineRl = view;
    view = finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    // castView checks the view against the field's type, so the layout element for layout_header
    // must be a LinearLayout or binding fails here.
    target.layoutHeader = finder.castView(view, R.id.layout_header, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.goto_mine, "field 'gotoMine' and method 'onViewClicked'");
    target.gotoMine = finder.castView(view, R.id.goto_mine, "field 'gotoMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_head_avatar, "field 'userHeadAvatar' and method 'onViewClicked'");
    target.userHeadAvatar = finder.castView(view, R.id.user_head_avatar, "field 'userHeadAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_username, "field 'userUsername'");
    target.userUsername = finder.castView(view, R.id.user_username, "field 'userUsername'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'userNickname'");
    target.userNickname = finder.castView(view, R.id.user_nickname, "field 'userNickname'");
    view = finder.findRequiredView(source, R.id.iv_renzi, "field 'ivRenzheng' and method 'onViewClicked'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzi, "field 'ivRenzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onViewClicked'");
    target.tvFocus = finder.castView(view, R.id.tv_focus, "field 'tvFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_money, "field 'lrMoney' and method 'onViewClicked'");
    target.lrMoney = finder.castView(view, R.id.lr_money, "field 'lrMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_meili, "field 'lrMeili' and method 'onViewClicked'");
    target.lrMeili = finder.castView(view, R.id.lr_meili, "field 'lrMeili'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_level, "field 'lrLevel' and method 'onViewClicked'");
    target.lrLevel = finder.castView(view, R.id.lr_level, "field 'lrLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_date, "field 'lrDate' and method 'onViewClicked'");
    target.lrDate = finder.castView(view, R.id.lr_date, "field 'lrDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'tvAdvice' and method 'onViewClicked'");
    target.tvAdvice = finder.castView(view, R.id.tv_advice, "field 'tvAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    // pullScroll must be a PullToRefreshScrollView in the layout; the fragment calls that class's
    // refresh API directly.
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.tv_focused, "field 'tvFocused' and method 'onViewClicked'");
    target.tvFocused = finder.castView(view, R.id.tv_focused, "field 'tvFocused'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_t, "field 'tvSendT' and method 'onViewClicked'");
    target.tvSendT = finder.castView(view, R.id.tv_send_t, "field 'tvSendT'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment, which can outlive its view, keeps no
   * references to the destroyed hierarchy. The click listeners stay attached to the old views and
   * are dropped along with them.
   */
  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.imgLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.txtRight = null;
    target.imgRight = null;
    target.topTitle = null;
    target.lineRl = null;
    target.layoutHeader = null;
    target.gotoMine = null;
    target.userHeadAvatar = null;
    target.userUsername = null;
    target.userNickname = null;
    target.ivRenzheng = null;
    target.tvFocus = null;
    target.lrMoney = null;
    target.lrMeili = null;
    target.lrLevel = null;
    target.lrDate = null;
    target.tvSetting = null;
    target.tvAbout = null;
    target.tvVersion = null;
    target.tvAdvice = null;
    target.pullScroll = null;
    target.tvFocused = null;
    target.tvSendT = null;
  }
}
