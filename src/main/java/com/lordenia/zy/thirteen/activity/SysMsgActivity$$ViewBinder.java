/*
 * Assigns the view with id lv in source to SysMsgActivity's lv field, failing with the field's
 * name if that view is absent, and sets the field back to null on unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SysMsgActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.SysMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
