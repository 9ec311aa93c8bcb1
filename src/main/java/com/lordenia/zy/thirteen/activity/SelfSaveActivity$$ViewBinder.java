/*
 * Connects SelfSaveActivity's view fields to the inflated layout by id. bind looks up each
 * required view, casts it to the field's declared type, such as CircleImageView, MyGridView or
 * MyListView, and assigns it. A missing id or a mismatched type fails with the quoted field name.
 * This screen has no click bindings, so no listeners are attached. unbind nulls the same ten
 * fields so the activity stops holding its views.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class SelfSaveActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.SelfSaveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.img_vip, "field 'imgVip'");
    target.imgVip = finder.castView(view, R.id.img_vip, "field 'imgVip'");
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart'");
    target.tvTimeStart = finder.castView(view, R.id.tv_time_start, "field 'tvTimeStart'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tvAction'");
    target.tvAction = finder.castView(view, R.id.tv_action, "field 'tvAction'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd'");
    target.tvTimeEnd = finder.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.img_des, "field 'imgDes'");
    target.imgDes = finder.castView(view, R.id.img_des, "field 'imgDes'");
    // castView infers the target type from the field, so lv is returned as a MyListView and imgDes
    // above as a MyGridView.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, in the same order.
    target.imgHeader = null;
    target.tvName = null;
    target.imgVip = null;
    target.tvTimeStart = null;
    target.tvAction = null;
    target.tvArea = null;
    target.tvTimeEnd = null;
    target.tvDes = null;
    target.imgDes = null;
    target.lv = null;
  }
}
