/*
 * Binds the text view that shows the charm value. bind looks up tv_meili, failing if the layout
 * lacks it, and stores it in tvMeili; unbind sets that field back to null.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MeiLiActivity$$ViewBinder<T extends MeiLiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // 魅力值
    view = finder.findRequiredView(source, R.id.tv_meili, "field 'tvMeili'");
    target.tvMeili = finder.castView(view, R.id.tv_meili, "field 'tvMeili'");
  }

  @Override public void unbind(T target) {
    target.tvMeili = null;
  }
}
