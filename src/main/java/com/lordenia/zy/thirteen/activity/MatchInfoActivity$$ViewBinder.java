/*
 * Connects the views of MatchInfoActivity's layout to the activity. bind looks up each id, stores
 * the two image views into the activity's fields, and routes clicks on the join image, the
 * question icon and the history text to onViewClicked through debouncing listeners. unbind clears
 * only the two fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class MatchInfoActivity$$ViewBinder<T extends MatchInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id used
    // here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.img_match_in, "field 'imgMatchIn' and method 'onViewClicked'");
    target.imgMatchIn = finder.castView(view, R.id.img_match_in, "field 'imgMatchIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // 返回
    view = finder.findRequiredView(source, R.id.img_back1, "field 'img_back1'");
    // img_back1 gets no click listener here; the activity attaches its own listener in initView
    // after binding.
    target.img_back1 = finder.castView(view, R.id.img_back1, "field 'img_back1'");
    view = finder.findRequiredView(source, R.id.img_question, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.imgMatchIn = null;
    // 返回
    target.img_back1 = null;
  }
}
