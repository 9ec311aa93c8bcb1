/*
 * ButterKnife binding for ChongActivity: finds the sliding_chongtabs and chong_pager views and
 * assigns them to tabLayout and mPager. findRequiredView fails if either view is missing. unbind
 * sets both fields back to null.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class ChongActivity$$ViewBinder<T extends ChongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_chongtabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_chongtabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.chong_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.chong_pager, "field 'mPager'");
  }

  /**
   * Clears the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.mPager = null;
  }
}
