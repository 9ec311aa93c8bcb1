/*
 * Binds the views of RemindActivity's layout to its fields and clears them again. bind looks up
 * each required view by resource id, casts it to the field's declared type and assigns it. unbind
 * nulls the same ten fields, so the activity stops referencing its views.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class RemindActivity$$ViewBinder<T extends RemindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind fail rather than
   * leave a field null. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.lr_1, "field 'lr1'");
    target.lr1 = finder.castView(view, R.id.lr_1, "field 'lr1'");
    view = finder.findRequiredView(source, R.id.lr_2, "field 'lr2'");
    target.lr2 = finder.castView(view, R.id.lr_2, "field 'lr2'");
    view = finder.findRequiredView(source, R.id.lr_fan, "field 'lrFan'");
    target.lrFan = finder.castView(view, R.id.lr_fan, "field 'lrFan'");
    view = finder.findRequiredView(source, R.id.lr_date, "field 'lrDate'");
    target.lrDate = finder.castView(view, R.id.lr_date, "field 'lrDate'");
    view = finder.findRequiredView(source, R.id.lr_date_w, "field 'lrDateW'");
    target.lrDateW = finder.castView(view, R.id.lr_date_w, "field 'lrDateW'");
    view = finder.findRequiredView(source, R.id.lr_own, "field 'lrOwn'");
    target.lrOwn = finder.castView(view, R.id.lr_own, "field 'lrOwn'");
    view = finder.findRequiredView(source, R.id.lr_save, "field 'lrSave'");
    target.lrSave = finder.castView(view, R.id.lr_save, "field 'lrSave'");
    view = finder.findRequiredView(source, R.id.lr_3, "field 'lr3'");
    target.lr3 = finder.castView(view, R.id.lr_3, "field 'lr3'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tv_coin'");
    target.tv_coin = finder.castView(view, R.id.tv_coin, "field 'tv_coin'");
  }

  /**
   * Must clear every field that bind sets. A field added to bind but left out here keeps its view
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.lr1 = null;
    target.lr2 = null;
    target.lrFan = null;
    target.lrDate = null;
    target.lrDateW = null;
    target.lrOwn = null;
    target.lrSave = null;
    target.lr3 = null;
    target.tv_coin = null;
  }
}
