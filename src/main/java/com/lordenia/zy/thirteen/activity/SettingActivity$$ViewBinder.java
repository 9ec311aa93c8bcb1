/*
 * Connects SettingActivity to its layout. bind looks up two text views by id and stores them in
 * the target's fields. It then gives each of seven rows and buttons a debounced click listener,
 * and every one of them forwards to the single onViewClicked handler, which tells the views apart
 * by id. unbind clears only the two stored fields and leaves the listeners on their views.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field or method in that error. castView then checks that the view fits the field's type.
    view = finder.findRequiredView(source, R.id.tv_huancun, "field 'tvHuancun'");
    target.tvHuancun = finder.castView(view, R.id.tv_huancun, "field 'tvHuancun'");
    view = finder.findRequiredView(source, R.id.tv_verson, "field 'tvVerson'");
    target.tvVerson = finder.castView(view, R.id.tv_verson, "field 'tvVerson'");
    view = finder.findRequiredView(source, R.id.lr_mem_info, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_psw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_msg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_update, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_out, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the two view fields are nulled here, because nothing else was stored on the target.
   */
  @Override public void unbind(T target) {
    target.tvHuancun = null;
    target.tvVerson = null;
  }
}
