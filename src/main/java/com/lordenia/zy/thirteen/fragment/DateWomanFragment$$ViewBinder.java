/*
 * Connects the seven view fields of a DateWomanFragment to views found by resource id under a
 * given source, and clears them again. bind must run before code reads those fields, and after
 * unbind every one of them is null, so the fragment may touch them only between the two calls.
 */
package com.lordenia.zy.thirteen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class DateWomanFragment$$ViewBinder<T extends DateWomanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up under source and fails if it is absent; the quoted field
    // name is only the text used to describe that failure.
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.img_sx, "field 'imgSx'");
    target.imgSx = finder.castView(view, R.id.img_sx, "field 'imgSx'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_remind, "field 'iv_remind'");
    target.iv_remind = finder.castView(view, R.id.iv_remind, "field 'iv_remind'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // view1 to view3 are declared as plain View, so they are assigned without the castView step.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding views once they are destroyed.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.imgSx = null;
    target.mPager = null;
    target.iv_remind = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
  }
}
