/*
 * Attaches the views of one VDateAdapter list row to its ViewHolder's fields and detaches them
 * again. bind runs when the holder's constructor calls ButterKnife.bind: it looks up each id in
 * the row view and casts it to the matching field's type. unbind sets every one of those fields
 * back to null, so the holder stops referring to the row's views.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class VDateAdapter$ViewHolder$$ViewBinder<T extends VDateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the quoted field if an id is absent from the row, so
   * all eight ids must exist in the item_list_vdate layout that VDateAdapter inflates; castView
   * then converts each found view to its field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.iv_tuijian, "field 'ivTuijian'");
    target.ivTuijian = finder.castView(view, R.id.iv_tuijian, "field 'ivTuijian'");
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_jieshao, "field 'tvJieshao'");
    target.tvJieshao = finder.castView(view, R.id.tv_jieshao, "field 'tvJieshao'");
    view = finder.findRequiredView(source, R.id.rl_photo, "field 'rl_photo'");
    target.rl_photo = finder.castView(view, R.id.rl_photo, "field 'rl_photo'");
  }

  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.ivTuijian = null;
    target.tvImgCount = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.tvArea = null;
    target.tvJieshao = null;
    target.rl_photo = null;
  }
}
