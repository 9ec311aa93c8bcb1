/*
 * Binds the five fields of a sign-up list row holder (avatar, name, time, action button and row
 * layout) by looking up each required view by id and casting it to the field's type. The quoted
 * field name is passed so that any failure can name the field. unbind clears all five.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

@SuppressWarnings("unchecked")
public class ListSaveMeAdapter$ViewHolder$$ViewBinder<T extends ListSaveMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
    target.lrItem = finder.castView(view, R.id.lr_item, "field 'lrItem'");
  }

  /**
   * Drops every view reference the holder got from bind.
   */
  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvClick = null;
    target.lrItem = null;
  }
}
