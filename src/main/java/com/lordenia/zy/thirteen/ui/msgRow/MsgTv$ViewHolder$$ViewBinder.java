/*
 * Binds and clears the three view fields of MsgTv.ViewHolder: bind finds the time text, message
 * text and row container by id in the source view and casts each to its field type, throwing with
 * the field's name if one is missing or mistyped; unbind nulls them.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgTv$ViewHolder$$ViewBinder<T extends MsgTv.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_tv_ctx, "field 'tvTvCtx'");
    target.tvTvCtx = finder.castView(view, R.id.tv_tv_ctx, "field 'tvTvCtx'");
    view = finder.findRequiredView(source, R.id.lr_tv, "field 'lrTv'");
    target.lrTv = finder.castView(view, R.id.lr_tv, "field 'lrTv'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvTvCtx = null;
    target.lrTv = null;
  }
}
