/*
 * Connects TSayActivity's tab strip and pager fields to views found by id in the activity layout,
 * and sets them to null again on unbind.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyViewPager;

public class TSayActivity$$ViewBinder<T extends TSayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this) in initView routes here; a missing id makes findRequiredView fail
   * instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.mPager = null;
  }
}
