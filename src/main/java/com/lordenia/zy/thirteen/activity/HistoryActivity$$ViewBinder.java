/*
 * Binds the history screen's empty-state layout and pull-to-refresh list to the fields of a
 * HistoryActivity, casting each found view to the field's type. unbind nulls both fields so the
 * target drops the views. Both ids must exist in the source, since findRequiredView fails
 * otherwise.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lr_no_data, "field 'lrNoData'");
    target.lrNoData = (RelativeLayout) finder.castView(view, R.id.lr_no_data, "field 'lrNoData'");
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = (PullToRefreshListView) finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
  }

  @Override public void unbind(T target) {
    target.lrNoData = null;
    target.pullScroll = null;
  }
}
