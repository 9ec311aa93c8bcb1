package com.lordenia.zy.thirteen.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every bound id must exist in fragment_find.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    // The three clickable views (img_left, txt_right, img_right) share onViewClicked through a
    // debouncing listener, which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_left2, "field 'imgLeft2'");
    target.imgLeft2 = finder.castView(view, R.id.img_left2, "field 'imgLeft2'");
    view = finder.findRequiredView(source, R.id.tv_unread_num, "field 'tv_unread_num'");
    target.tv_unread_num = finder.castView(view, R.id.tv_unread_num, "field 'tv_unread_num'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topTitle, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.topTitle, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.line_rl, "field 'lineRl'");
    // lineRl is declared as a plain View, so no cast is needed.
    target.lineRl = view;
    view = finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    target.layoutHeader = finder.castView(view, R.id.layout_header, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
    target.rbAll = finder.castView(view, R.id.rb_all, "field 'rbAll'");
    view = finder.findRequiredView(source, R.id.rb_girl, "field 'rbGirl'");
    target.rbGirl = finder.castView(view, R.id.rb_girl, "field 'rbGirl'");
    view = finder.findRequiredView(source, R.id.rb_boy, "field 'rbBoy'");
    target.rbBoy = finder.castView(view, R.id.rb_boy, "field 'rbBoy'");
    view = finder.findRequiredView(source, R.id.rb_hot, "field 'rbHot'");
    target.rbHot = finder.castView(view, R.id.rb_hot, "field 'rbHot'");
    view = finder.findRequiredView(source, R.id.rb_focus, "field 'rbFocus'");
    target.rbFocus = finder.castView(view, R.id.rb_focus, "field 'rbFocus'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.lr_all, "field 'lrAll'");
    target.lrAll = finder.castView(view, R.id.lr_all, "field 'lrAll'");
  }

  /**
   * Every field set in bind is cleared here. Any code that runs after unbinding must treat these
   * fields as possibly null.
   */
  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.imgLeft = null;
    target.imgLeft2 = null;
    target.tv_unread_num = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.txtRight = null;
    target.imgRight = null;
    target.topTitle = null;
    target.lineRl = null;
    target.layoutHeader = null;
    target.rbAll = null;
    target.rbGirl = null;
    target.rbBoy = null;
    target.rbHot = null;
    target.rbFocus = null;
    target.group = null;
    target.pullScroll = null;
    target.lrAll = null;
  }
}
