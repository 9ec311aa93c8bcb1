/*
 * Connects the three view fields of TJSayFragment to views found by id in its inflated layout and
 * sets them back to null on unbind; each lookup goes through findRequiredView and then castView,
 * with the quoted field name used to describe the view in the library's error.
 */
package com.lordenia.zy.thirteen.thirteensay;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;

public class TJSayFragment$$ViewBinder<T extends TJSayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind in the fragment routes here, so each field is filled before initView runs
   * against it; a layout without one of these ids makes findRequiredView fail rather than leaving
   * a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'ultraViewPager'");
    target.ultraViewPager = finder.castView(view, R.id.viewPager, "field 'ultraViewPager'");
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Clearing the fields lets asynchronous callbacks detect an unbound view by checking for null.
   */
  @Override public void unbind(T target) {
    target.ultraViewPager = null;
    target.pullScroll = null;
    target.scroll = null;
  }
}
