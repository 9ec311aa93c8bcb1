/*
 * Binds the views of SaveAssessActivity's layout to its fields and wires two click handlers.
 * lr_edt and tv_send both forward clicks to the activity's onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which filters out repeated clicks arriving in quick succession.
 * unbind nulls the eleven fields that bind assigns.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class SaveAssessActivity$$ViewBinder<T extends SaveAssessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking one of these ids makes bind fail instead of
   * leaving a field null. The quoted text only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.lr_m, "field 'lrM'");
    target.lrM = finder.castView(view, R.id.lr_m, "field 'lrM'");
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edt_input, "field 'edtInput'");
    // For lr_edt and tv_send, the same looked-up view is both cast into its field and given a
    // listener. Both listeners pass the clicked view to onViewClicked, which tells them apart by
    // id.
    view = finder.findRequiredView(source, R.id.lr_edt, "field 'lrEdt' and method 'onViewClicked'");
    target.lrEdt = finder.castView(view, R.id.lr_edt, "field 'lrEdt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pi, "field 'tv_pi'");
    target.tv_pi = finder.castView(view, R.id.tv_pi, "field 'tv_pi'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.ratingBar = null;
    target.lrM = null;
    target.edtInput = null;
    target.lrEdt = null;
    target.tvSend = null;
    target.tv_pi = null;
    target.scroll = null;
  }
}
