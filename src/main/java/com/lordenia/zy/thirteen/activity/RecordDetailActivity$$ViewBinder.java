/*
 * ButterKnife view binder for RecordDetailActivity. bind looks up each of ten views by id in
 * source and casts it into the matching target field, and unbind sets the same ten fields back to
 * null. The ids and field names must match the @Bind fields declared in RecordDetailActivity.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class RecordDetailActivity$$ViewBinder<T extends RecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * In ButterKnife, findRequiredView throws when the id is missing from source, and the quoted
   * field description is used in that error message. castView converts the found view to the
   * field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_request, "field 'tvRequest'");
    target.tvRequest = finder.castView(view, R.id.tv_request, "field 'tvRequest'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.tv_tag_name, "field 'tv_tag_name'");
    target.tv_tag_name = finder.castView(view, R.id.tv_tag_name, "field 'tv_tag_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_weima, "field 'iv_weima'");
    target.iv_weima = finder.castView(view, R.id.iv_weima, "field 'iv_weima'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvAddress = null;
    target.tvNum = null;
    target.tvTag = null;
    target.tvRequest = null;
    target.tvResult = null;
    target.tvCoin = null;
    target.tv_tag_name = null;
    target.tv_time = null;
    target.iv_weima = null;
  }
}
