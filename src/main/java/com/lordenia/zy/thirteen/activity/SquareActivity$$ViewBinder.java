/*
 * Binds SquareActivity's view fields to views in an inflated layout and releases them again. bind
 * finds each id in source through the Finder, casts it to the field's type and stores it on the
 * target; unbind clears the same ten fields. bind has to run before the fragment reads any of
 * these fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SquareActivity$$ViewBinder<T extends SquareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the quoted field name labels that failure so the
    // broken binding can be identified.
    view = finder.findRequiredView(source, R.id.lr_square, "field 'lr_square'");
    target.lr_square = finder.castView(view, R.id.lr_square, "field 'lr_square'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'img_right'");
    target.img_right = finder.castView(view, R.id.img_right, "field 'img_right'");
    view = finder.findRequiredView(source, R.id.line_rl, "field 'line_rl'");
    // line_rl is declared as a plain View, so no cast is needed here.
    target.line_rl = view;
    view = finder.findRequiredView(source, R.id.topTitle, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.topTitle, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'back'");
    target.back = finder.castView(view, R.id.img_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.grid_header, "field 'gridHeader'");
    target.gridHeader = finder.castView(view, R.id.grid_header, "field 'gridHeader'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
    target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
    view = finder.findRequiredView(source, R.id.lr_top, "field 'lr_top'");
    target.lr_top = finder.castView(view, R.id.lr_top, "field 'lr_top'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the target's references to the old view tree.
    target.lr_square = null;
    target.img_right = null;
    target.line_rl = null;
    target.titleLayout = null;
    target.title = null;
    target.back = null;
    target.gridHeader = null;
    target.gridView = null;
    target.pullScroll = null;
    target.lr_top = null;
  }
}
