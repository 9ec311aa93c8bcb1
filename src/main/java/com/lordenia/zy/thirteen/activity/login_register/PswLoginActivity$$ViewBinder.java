/*
 * Attaches the login screen's views to the activity's fields and routes clicks to its handler.
 * bind looks up each required view by id, casts it into the matching field, and gives two views
 * debounced click listeners that call onViewClicked. unbind clears the same fields, so bind must
 * run before the fields are read.
 */
package com.lordenia.zy.thirteen.activity.login_register;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class PswLoginActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.login_register.PswLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'framelayout'");
    target.framelayout = finder.castView(view, R.id.framelayout, "field 'framelayout'");
    view = finder.findRequiredView(source, R.id.tv_use_zhiwen, "field 'tvUseZhiwen'");
    target.tvUseZhiwen = finder.castView(view, R.id.tv_use_zhiwen, "field 'tvUseZhiwen'");
    // The description names both the field and the click method, so a missing tv_forget view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_tip, "field 'tvForgetTip'");
    target.tvForgetTip = finder.castView(view, R.id.tv_forget_tip, "field 'tvForgetTip'");
    // tv_zhiwen is wired only for clicks, so it gets no field and has nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.tv_zhiwen, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five view fields are nulled; the click listeners stay set on the views themselves.
    target.ivAvatar = null;
    target.framelayout = null;
    target.tvUseZhiwen = null;
    target.tvForget = null;
    target.tvForgetTip = null;
  }
}
