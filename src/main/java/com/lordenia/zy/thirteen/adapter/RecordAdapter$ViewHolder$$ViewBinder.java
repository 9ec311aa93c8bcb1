/*
 * Binds the six views of a RecordAdapter.ViewHolder by id, and clears them again on unbind. bind
 * looks up each view with findRequiredView, which fails with the named field description if the id
 * is missing, and casts it to its declared type; the header becomes a CircleImageView. unbind sets
 * the same six fields to null so the holder stops holding the views of the row.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class RecordAdapter$ViewHolder$$ViewBinder<T extends RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = (CircleImageView) finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = (TextView) finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = (TextView) finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_request, "field 'tvRequest'");
    target.tvRequest = (TextView) finder.castView(view, R.id.tv_request, "field 'tvRequest'");
  }

  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvNum = null;
    target.tvCoin = null;
    target.tvResult = null;
    target.tvTag = null;
    target.tvRequest = null;
  }
}
