/*
 * Connects DateFragment's layout views to its fields through ButterKnife's Finder. bind looks up
 * each required view by id in source and casts it to the field's type, and unbind sets all seven
 * fields back to null.
 */
package com.lordenia.zy.thirteen.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyViewPager;

public class DateFragment$$ViewBinder<T extends com.lordenia.zy.thirteen.fragment.DateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into the error text so the missing view can be traced.
    view = (View) finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.img_sx, "field 'imgSx'");
    target.imgSx = (ImageView) finder.castView(view, R.id.img_sx, "field 'imgSx'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (MyViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.iv_remind, "field 'iv_remind'");
    target.iv_remind = (ImageView) finder.castView(view, R.id.iv_remind, "field 'iv_remind'");
    // view1 to view3 are plain View fields, so they take the found view directly without castView.
    view = (View) finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = (View) finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = (View) finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
  }

  @Override
  public void unbind(T target) {
    // DateFragment reaches this through ButterKnife.unbind in onDestroyView. Clearing the fields
    // keeps the fragment from holding views of a destroyed layout.
    target.tabLayout = null;
    target.imgSx = null;
    target.mPager = null;
    target.iv_remind = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
  }
}
