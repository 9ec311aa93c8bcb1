/*
 * Binds the eight views of a SquareGridAdapter cell holder to its fields by resource id. Each
 * lookup uses findRequiredView, so a missing view fails with the quoted field name in the message.
 * castView then fits each view to its field's type. unbind clears the same fields.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SquareGridAdapter$ViewHolder$$ViewBinder<T extends SquareGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.img_vip_tag, "field 'imgVipTag'");
    target.imgVipTag = finder.castView(view, R.id.img_vip_tag, "field 'imgVipTag'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.img_sex, "field 'imgSex'");
    target.imgSex = finder.castView(view, R.id.img_sex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * Nulls each field that bind sets; when a view is added, keep both lists in step.
   */
  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.imgVipTag = null;
    target.tvName = null;
    target.tvImgCount = null;
    target.tvAge = null;
    target.tvArea = null;
    target.imgSex = null;
    target.tvTime = null;
  }
}
