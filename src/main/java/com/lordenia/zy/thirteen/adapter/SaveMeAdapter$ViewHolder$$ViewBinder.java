/*
 * Binds the nine views of a SaveMeAdapter row holder to its fields by resource id, and clears them
 * again. bind finds each view with findRequiredView, which fails with the quoted field name if the
 * id is missing. It then uses castView to fit the view to the field's declared type. unbind sets
 * the same nine fields back to null, so the holder stops holding views.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SaveMeAdapter$ViewHolder$$ViewBinder<T extends SaveMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.iv_pass, "field 'ivPass'");
    target.ivPass = finder.castView(view, R.id.iv_pass, "field 'ivPass'");
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_endtime, "field 'tvEndtime'");
    // The field tvAddress is filled from the tv_area id; the names differ, so a rename on either
    // side must keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_area, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.lr_all, "field 'lrAll'");
    target.lrAll = finder.castView(view, R.id.lr_all, "field 'lrAll'");
    view = finder.findRequiredView(source, R.id.rl_photo, "field 'rl_photo'");
    target.rl_photo = finder.castView(view, R.id.rl_photo, "field 'rl_photo'");
  }

  /**
   * Clears exactly the fields bind sets; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.ivPass = null;
    target.tvImgCount = null;
    target.tvName = null;
    target.tvEndtime = null;
    target.tvAddress = null;
    target.tvContent = null;
    target.lrAll = null;
    target.rl_photo = null;
  }
}
