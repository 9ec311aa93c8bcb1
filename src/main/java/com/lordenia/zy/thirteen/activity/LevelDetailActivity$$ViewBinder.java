/*
 * Binds LevelDetailActivity's title and body text views to its tv_Title and tvCtx fields by id,
 * failing if either id is missing from the layout, and clears both fields again in unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class LevelDetailActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.LevelDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.tv_ctx, "field 'tvCtx'");
    target.tvCtx = finder.castView(view, R.id.tv_ctx, "field 'tvCtx'");
  }

  @Override
  public void unbind(T target) {
    target.tv_Title = null;
    target.tvCtx = null;
  }
}
