/*
 * Binds FindMineActivity's views with ButterKnife: bind finds the history text view and the
 * pull-to-refresh list in source, casts them into the target's fields and sends clicks on the text
 * view to onViewClicked; unbind clears both fields. A missing view fails the bind, with the quoted
 * field names in its message.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class FindMineActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.FindMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = finder.<TextView>castView(view, R.id.tv_history, "field 'tvHistory'");
    // The debouncing listener drops repeat clicks that arrive together, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.<PullToRefreshListView>castView(view, R.id.pullScroll, "field 'pullScroll'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from holding on to views of a layout that has been
    // unbound.
    target.tvHistory = null;
    target.pullScroll = null;
  }
}
