/*
 * Connects the report screen's layout to JubaoUserActivity. bind looks up each view by id, casts
 * it into the matching field, and hooks the three reason rows and the send button to the
 * activity's single onViewClicked handler. unbind clears only the six view fields, and the click
 * listeners stay on the views.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class JubaoUserActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.JubaoUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv_3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.lr_1, "method 'onViewClicked'");
    // Each listener is a DebouncingOnClickListener, so a second click that arrives before the
    // first has been handled is dropped instead of reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity drop its references to the views once it is unbound.
    target.tv1 = null;
    target.iv1 = null;
    target.tv2 = null;
    target.iv2 = null;
    target.tv3 = null;
    target.iv3 = null;
  }
}
