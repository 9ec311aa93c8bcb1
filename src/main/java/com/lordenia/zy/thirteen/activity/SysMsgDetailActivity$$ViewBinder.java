/*
 * Binds the pullScroll view of a SysMsgDetailActivity to its field by id, failing the bind if the
 * view is absent, and clears the field again on unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class SysMsgDetailActivity$$ViewBinder<T extends SysMsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
  }

  /**
   * Only the field is nulled; the view itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.pullScroll = null;
  }
}
