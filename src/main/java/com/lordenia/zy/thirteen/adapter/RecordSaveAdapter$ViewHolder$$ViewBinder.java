/*
 * Fills each of the eleven view fields of a RecordSaveAdapter row holder from the row's view tree
 * and clears them again. bind looks every field up by its resource id in the given source, casts
 * it to the field's declared type and stores it. unbind sets the same fields back to null.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class RecordSaveAdapter$ViewHolder$$ViewBinder<T extends RecordSaveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fetches the view for the id from source and fails
   * when it is absent, using the quoted field name in that error, then castView converts it to the
   * field's type. A layout must therefore contain all eleven ids for binding to succeed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.img_vip, "field 'imgVip'");
    target.imgVip = finder.castView(view, R.id.img_vip, "field 'imgVip'");
    view = finder.findRequiredView(source, R.id.img_guanfang, "field 'imgGuanfang'");
    target.imgGuanfang = finder.castView(view, R.id.img_guanfang, "field 'imgGuanfang'");
    view = finder.findRequiredView(source, R.id.img_top, "field 'imgTop'");
    target.imgTop = finder.castView(view, R.id.img_top, "field 'imgTop'");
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
  }

  /**
   * Nulls exactly the fields that bind set, so the holder keeps no reference to the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgHeader = null;
    target.tvName = null;
    target.imgVip = null;
    target.imgGuanfang = null;
    target.imgTop = null;
    target.tvTimeStart = null;
    target.tvAction = null;
    target.tvArea = null;
    target.tvTimeEnd = null;
    target.tvDes = null;
    target.imgDes = null;
  }
}
