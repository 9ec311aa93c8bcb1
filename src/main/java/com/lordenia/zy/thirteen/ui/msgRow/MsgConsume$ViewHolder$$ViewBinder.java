/*
 * Fills the six view fields of a MsgConsume.ViewHolder from a row layout and clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by its name and calls bind, which
 * looks up each view by id inside the source view and casts it to the field's declared type.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgConsume$ViewHolder$$ViewBinder<T extends MsgConsume.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not of the field's type; the quoted text names the field in that error, and fields after
    // the failing one stay unset.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_consume, "field 'imgConsume'");
    target.imgConsume = finder.castView(view, R.id.img_consume, "field 'imgConsume'");
    view = finder.findRequiredView(source, R.id.tv_consume_title, "field 'tvConsumeTitle'");
    target.tvConsumeTitle = finder.castView(view, R.id.tv_consume_title, "field 'tvConsumeTitle'");
    view = finder.findRequiredView(source, R.id.tv_consume_count, "field 'tvConsumeCount'");
    target.tvConsumeCount = finder.castView(view, R.id.tv_consume_count, "field 'tvConsumeCount'");
    view = finder.findRequiredView(source, R.id.tv_consume_des, "field 'tvConsumeDes'");
    target.tvConsumeDes = finder.castView(view, R.id.tv_consume_des, "field 'tvConsumeDes'");
    view = finder.findRequiredView(source, R.id.lr_consume, "field 'lrConsume'");
    target.lrConsume = finder.castView(view, R.id.lr_consume, "field 'lrConsume'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.imgConsume = null;
    target.tvConsumeTitle = null;
    target.tvConsumeCount = null;
    target.tvConsumeDes = null;
    target.lrConsume = null;
  }
}
