/*
 * Connects JubaoActivity's list, send button, picture grid and reason field to views found in the
 * given source. Each required view is looked up, cast and stored on the target. The send button
 * also gets a debounced listener that calls `onViewClicked`. `unbind` nulls the four fields and
 * leaves the listener in place.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class JubaoActivity$$ViewBinder<T extends JubaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    // One lookup serves both the `tvSend` field and the click binding, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.jubao_pic, "field 'jubaoPic'");
    target.jubaoPic = finder.castView(view, R.id.jubao_pic, "field 'jubaoPic'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvSend = null;
    target.jubaoPic = null;
    target.tvReason = null;
  }
}
