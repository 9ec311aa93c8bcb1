/*
 * Binds a MemInfoActivity to its layout. bind finds the three TextViews and the email row by id
 * and casts each into the target's fields. It gives the email, phone and user-number rows
 * debounced listeners, and each listener calls onViewClicked with the clicked view, which then
 * switches on that view's id. unbind nulls the four stored fields, and it must run only after
 * bind.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class MemInfoActivity$$ViewBinder<T extends MemInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_u_num, "field 'tv_u_num'");
    target.tv_u_num = finder.castView(view, R.id.tv_u_num, "field 'tv_u_num'");
    // One lookup serves the email row both as the lr_email field and as a click source;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.lr_email, "field 'lr_email' and method 'onViewClicked'");
    target.lr_email = finder.castView(view, R.id.lr_email, "field 'lr_email'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The phone and user-number rows are looked up only to attach listeners and are not kept, so
    // unbind does not touch them.
    view = finder.findRequiredView(source, R.id.lr_num, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_u_num, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvEmail = null;
    target.tv_u_num = null;
    target.lr_email = null;
  }
}
