/*
 * Binds PswActivity's layout to its fields. Each of the four views is looked up by id, cast to the
 * field's type and stored on the target, and the set-password and change-password rows send
 * debounced clicks to onViewClicked. unbind clears the same four fields.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;

public class PswActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.setting.PswActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_psw, "field 'switchPsw'");
    target.switchPsw = (SwitchView) finder.castView(view, R.id.switch_psw, "field 'switchPsw'");
    // This row is both a field and a click source, so the same found view also gets the listener.
    view = finder.findRequiredView(source, R.id.lr_set_psw, "field 'lrSetPsw' and method 'onViewClicked'");
    target.lrSetPsw = (LinearLayout) finder.castView(view, R.id.lr_set_psw, "field 'lrSetPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_zhiwen, "field 'switch_zhiwen'");
    target.switch_zhiwen = (SwitchView) finder.castView(view, R.id.switch_zhiwen, "field 'switch_zhiwen'");
    view = finder.findRequiredView(source, R.id.lr_zhiwen, "field 'lrZhiwen'");
    target.lrZhiwen = (LinearLayout) finder.castView(view, R.id.lr_zhiwen, "field 'lrZhiwen'");
    // The change-password row has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.lr_change_psw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.switchPsw = null;
    target.lrSetPsw = null;
    target.switch_zhiwen = null;
    target.lrZhiwen = null;
  }
}
