/*
 * Binds the pull-to-refresh list with id gift_nofitication into the activity's nofiCon field. On
 * unbind it clears that field, so the activity stops holding the view.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;

public class NewFriendsMsgActivity$$ViewBinder<T extends NewFriendsMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when source has no view with this id.
    view = finder.findRequiredView(source, R.id.gift_nofitication, "field 'nofiCon'");
    target.nofiCon = finder.castView(view, R.id.gift_nofitication, "field 'nofiCon'");
  }

  @Override
  public void unbind(T target) {
    target.nofiCon = null;
  }
}
