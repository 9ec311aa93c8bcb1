/*
 * Connects a FocusedAdapter.ViewHolder to the six views of a follow-list row and releases them
 * again. bind asks the finder to resolve each id from source, which reports the quoted field name
 * if a view is missing, and then casts the view to the holder field's type. unbind nulls the same
 * six fields. When the row layout or the holder changes, both methods must still name the same set
 * of fields.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class FocusedAdapter$ViewHolder$$ViewBinder<T extends FocusedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // tvFocused and tvFocus are two separate views for the two follow states; the adapter keeps
    // exactly one of them visible.
    view = finder.findRequiredView(source, R.id.tv_focused, "field 'tvFocused'");
    target.tvFocused = finder.castView(view, R.id.tv_focused, "field 'tvFocused'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus'");
    target.tvFocus = finder.castView(view, R.id.tv_focus, "field 'tvFocus'");
    view = finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
    target.lrItem = finder.castView(view, R.id.lr_item, "field 'lrItem'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no reference to a row that has been
   * discarded.
   */
  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvFocused = null;
    target.tvFocus = null;
    target.lrItem = null;
  }
}
