/*
 * Binds eight views from the activity's layout to the matching package-visible fields of
 * LevelActivity by resource id, and clears them again on unbind. Each view is looked up as
 * required and then cast to the field's declared type. The activity calls ButterKnife.bind in
 * initView, so no bound field can be read before that point.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class LevelActivity$$ViewBinder<T extends LevelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required, so a layout without any one of these ids fails the whole
   * bind rather than leaving a field null. The quoted field name goes into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.levelup_lay, "field 'levelUpLay'");
    target.levelUpLay = finder.castView(view, R.id.levelup_lay, "field 'levelUpLay'");
    view = finder.findRequiredView(source, R.id.ultra_viewpager, "field 'ultraViewPager'");
    target.ultraViewPager = finder.castView(view, R.id.ultra_viewpager, "field 'ultraViewPager'");
    view = finder.findRequiredView(source, R.id.grid_quanx, "field 'gridQuanx'");
    target.gridQuanx = finder.castView(view, R.id.grid_quanx, "field 'gridQuanx'");
    view = finder.findRequiredView(source, R.id.iv_13, "field 'iv13'");
    target.iv13 = finder.castView(view, R.id.iv_13, "field 'iv13'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_endtime, "field 'tvEndtime'");
    view = finder.findRequiredView(source, R.id.lr_bottom, "field 'lrBottom'");
    target.lrBottom = finder.castView(view, R.id.lr_bottom, "field 'lrBottom'");
    view = finder.findRequiredView(source, R.id.lr_m, "field 'lrM'");
    target.lrM = finder.castView(view, R.id.lr_m, "field 'lrM'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to the views after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.levelUpLay = null;
    target.ultraViewPager = null;
    target.gridQuanx = null;
    target.iv13 = null;
    target.tvBottom = null;
    target.tvEndtime = null;
    target.lrBottom = null;
    target.lrM = null;
  }
}
