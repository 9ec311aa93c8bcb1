/*
 * Binds the tab strip and the pager by resource id onto the activity's two fields, failing with
 * the quoted field name if either view is absent, and sets both fields back to null on unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyViewPager;

public class TipActivity$$ViewBinder<T extends TipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
