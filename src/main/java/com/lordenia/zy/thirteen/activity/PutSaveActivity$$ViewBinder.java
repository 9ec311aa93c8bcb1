/*
 * Binds the publish screen's views into the activity's fields and sends their clicks to one
 * handler. bind looks up each view by id in the given source and casts it into the matching field.
 * The address, time, input-row, add-photo and activity rows also get a listener that forwards to
 * onViewClicked, which branches on the view id. unbind nulls every field that bind assigned, so
 * the activity must not use them after unbinding.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class PutSaveActivity$$ViewBinder<T extends PutSaveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each lookup. The text passed with each id only names the
   * field or method in the error raised when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // handled the previous one, so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edt_input, "field 'edtInput'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.lr_edt, "field 'lrEdt' and method 'onViewClicked'");
    target.lrEdt = finder.castView(view, R.id.lr_edt, "field 'lrEdt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_photo, "field 'tvAddImg' and method 'onViewClicked'");
    target.tvAddImg = finder.castView(view, R.id.add_photo, "field 'tvAddImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'rv'");
    target.rv = finder.castView(view, R.id.recycle_view, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srcoll, "field 'srcoll'");
    target.srcoll = finder.castView(view, R.id.srcoll, "field 'srcoll'");
    view = finder.findRequiredView(source, R.id.tv_activity, "field 'tvActivity'");
    target.tvActivity = finder.castView(view, R.id.tv_activity, "field 'tvActivity'");
    // lr_activity is looked up only to attach the click listener. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.lr_activity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the nine fields set in bind; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvTime = null;
    target.edtInput = null;
    target.tvCount = null;
    target.lrEdt = null;
    target.tvAddImg = null;
    target.rv = null;
    target.srcoll = null;
    target.tvActivity = null;
  }
}
