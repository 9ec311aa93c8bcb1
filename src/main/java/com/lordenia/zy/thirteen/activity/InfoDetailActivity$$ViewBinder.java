/*
 * Connects InfoDetailActivity's fields and its name-row click to views found in the given source.
 * `bind` looks up each required view, casts it and stores it on the target. `lr_name` is not
 * stored; it only gets a debounced listener that calls `onViewClicked`. `unbind` clears the four
 * stored fields but leaves that listener on the view.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class InfoDetailActivity$$ViewBinder<T extends InfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.lr_date, "field 'lr_date'");
    target.lr_date = finder.castView(view, R.id.lr_date, "field 'lr_date'");
    // `lr_name` is looked up only to attach the click handler, so the description names the method
    // rather than a field.
    view = finder.findRequiredView(source, R.id.lr_name, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvDate = null;
    target.tvSex = null;
    target.lr_date = null;
  }
}
