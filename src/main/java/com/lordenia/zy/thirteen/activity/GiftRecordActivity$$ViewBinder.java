/*
 * Binds GiftRecordActivity's tab strip and pager with ButterKnife: bind finds both views in
 * source, casts them and stores them in the target's fields, failing with the quoted field name if
 * either is missing; unbind sets both back to null.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class GiftRecordActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.GiftRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_gifttabs, "field 'tabLayout'");
    target.tabLayout = finder.<TabLayout>castView(view, R.id.sliding_gifttabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.gift_pager, "field 'mPager'");
    target.mPager = finder.<ViewPager>castView(view, R.id.gift_pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.mPager = null;
  }
}
