/*
 * Binds SaveSXActivity's layout to its fields. The address and sex texts, the address row and the
 * checkbox are looked up by id, cast and stored, and the address and sex rows send debounced
 * clicks to onViewClicked. unbind clears the four fields.
 */
package com.lordenia.zy.thirteen.activity.shaixuan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class SaveSXActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.shaixuan.SaveSXActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The address row is both a field and a click source, so the found view also gets the
    // listener.
    view = finder.findRequiredView(source, R.id.lr_address, "field 'lrAddress' and method 'onViewClicked'");
    target.lrAddress = (LinearLayout) finder.castView(view, R.id.lr_address, "field 'lrAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.cb_baoshou, "field 'cbBaoshou'");
    target.cbBaoshou = (CheckBox) finder.castView(view, R.id.cb_baoshou, "field 'cbBaoshou'");
    // The sex row has no field; it is looked up only for its click handler.
    view = finder.findRequiredView(source, R.id.lr_sex, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay on the views; only the fields are cleared.
    target.tvAddress = null;
    target.lrAddress = null;
    target.tvSex = null;
    target.cbBaoshou = null;
  }
}
