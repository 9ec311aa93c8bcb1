/*
 * Connects TagActivity's three view fields to their layout views and later clears them. bind looks
 * up each view by id and casts it to the field's type, and unbind sets the same fields to null.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyGridView;

public class TagActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.TagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as a required view and then cast to the field's declared type. The quoted
   * description names the field in any error ButterKnife reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.grid_no, "field 'gridNo'");
    target.gridNo = (MyGridView) finder.castView(view, R.id.grid_no, "field 'gridNo'");
    view = (View) finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = (View) finder.findRequiredView(source, R.id.grid_has, "field 'gridHas'");
    target.gridHas = (MyGridView) finder.castView(view, R.id.grid_has, "field 'gridHas'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity stops referencing those views.
   */
  @Override public void unbind(T target) {
    target.gridNo = null;
    target.tvTag = null;
    target.gridHas = null;
  }
}
