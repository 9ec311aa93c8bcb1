/*
 * Copies five views from an inflated fan-history row into a FanHistoryAdapter.ViewHolder and
 * clears them again. bind asks the finder to look up each id in source, then casts the result to
 * the type of the holder field. unbind nulls those same fields so the holder stops referencing the
 * row.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class FanHistoryAdapter$ViewHolder$$ViewBinder<T extends FanHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field descriptions appear in the finder's error when an id is missing from source
   * or has the wrong view type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
    target.lrItem = finder.castView(view, R.id.lr_item, "field 'lrItem'");
  }

  /**
   * Must list exactly the fields assigned in bind; any field left out keeps pointing at the old
   * row.
   */
  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvType = null;
    target.lrItem = null;
  }
}
