/*
 * Wires the review screen's views and click handling onto an activity instance. bind looks up each
 * view in source by its numeric id, casts it to the field's type and stores it in the matching
 * field of target. For lrEdt and tvSend it also attaches a click listener that forwards to
 * target.onViewClicked. unbind nulls the same eleven fields that bind fills.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MatchAssessActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.MatchAssessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view that was just
    // cast and stored.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // listed view must exist in the inflated layout.
    view = finder.findRequiredView(source, 2131689833, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131689833, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131689562, "field 'tvName'");
    target.tvName = finder.castView(view, 2131689562, "field 'tvName'");
    view = finder.findRequiredView(source, 2131689834, "field 'tvDes'");
    target.tvDes = finder.castView(view, 2131689834, "field 'tvDes'");
    view = finder.findRequiredView(source, 2131689835, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, 2131689835, "field 'tvAddress'");
    view = finder.findRequiredView(source, 2131689836, "field 'tv_pi'");
    target.tv_pi = finder.castView(view, 2131689836, "field 'tv_pi'");
    view = finder.findRequiredView(source, 2131689705, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, 2131689705, "field 'ratingBar'");
    view = finder.findRequiredView(source, 2131689706, "field 'lrM'");
    target.lrM = finder.castView(view, 2131689706, "field 'lrM'");
    view = finder.findRequiredView(source, 2131689840, "field 'edtInput'");
    target.edtInput = finder.castView(view, 2131689840, "field 'edtInput'");
    // lrEdt both fills a field and forwards clicks; onViewClicked decides by view id what, if
    // anything, happens.
    view = finder.findRequiredView(source, 2131689839, "field 'lrEdt' and method 'onViewClicked'");
    target.lrEdt = finder.castView(view, 2131689839, "field 'lrEdt'");
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap on send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131689837, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, 2131689837, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131689829, "field 'scroll'");
    target.scroll = finder.castView(view, 2131689829, "field 'scroll'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field stops the activity from keeping references to views after
    // unbinding.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvAddress = null;
    target.tv_pi = null;
    target.ratingBar = null;
    target.lrM = null;
    target.edtInput = null;
    target.lrEdt = null;
    target.tvSend = null;
    target.scroll = null;
  }
}
