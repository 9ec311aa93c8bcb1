/*
 * Fills MyThreadActivity's two view fields by looking up the layout ids pullScroll and lr_no_data
 * in source and casting each to the field's type, and nulls both in unbind. ButterKnife.bind and
 * ButterKnife.unbind in the activity trigger these two calls, so the fields are only usable
 * between them.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class MyThreadActivity$$ViewBinder<T extends MyThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted string names the target field, so an error raised for a missing view points at
    // the field that needed it.
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.lr_no_data, "field 'lrNoData'");
    target.lrNoData = finder.castView(view, R.id.lr_no_data, "field 'lrNoData'");
  }

  @Override
  public void unbind(T target) {
    target.pullScroll = null;
    target.lrNoData = null;
  }
}
