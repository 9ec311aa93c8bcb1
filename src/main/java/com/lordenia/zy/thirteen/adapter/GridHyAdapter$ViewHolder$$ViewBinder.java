/*
 * Binds the grid item holder's five view fields to views looked up by id in a source view, and
 * clears them again on unbind. For each field, the finder first looks up the required view and
 * then casts it to the field's type. The quoted field name is passed along so that a failed lookup
 * or cast can report which field it was.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

@SuppressWarnings("unchecked")
public class GridHyAdapter$ViewHolder$$ViewBinder<T extends GridHyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ctx, "field 'tvCtx'");
    target.tvCtx = finder.castView(view, R.id.tv_ctx, "field 'tvCtx'");
    view = finder.findRequiredView(source, R.id.iv_tip, "field 'ivTip'");
    target.ivTip = finder.castView(view, R.id.iv_tip, "field 'ivTip'");
    view = finder.findRequiredView(source, R.id.lr_all, "field 'lr_all'");
    target.lr_all = finder.castView(view, R.id.lr_all, "field 'lr_all'");
  }

  /**
   * Nulls every field bound above, so the holder no longer refers to the item's views.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvCtx = null;
    target.ivTip = null;
    target.lr_all = null;
  }
}
