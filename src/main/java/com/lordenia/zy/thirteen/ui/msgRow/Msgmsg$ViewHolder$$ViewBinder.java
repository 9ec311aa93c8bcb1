/*
 * Binds and clears the four text view fields of Msgmsg.ViewHolder. bind finds the time, title,
 * content and description views by id inside the source view, one after another; an absent id or a
 * view of another type stops with an error that names the field. unbind sets all four back to null
 * so the holder holds no views.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class Msgmsg$ViewHolder$$ViewBinder<T extends Msgmsg.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'tvMsgTitle'");
    target.tvMsgTitle = finder.castView(view, R.id.tv_msg_title, "field 'tvMsgTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    target.tvMsgCtx = finder.castView(view, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    view = finder.findRequiredView(source, R.id.tv_msg_des, "field 'tvMsgDes'");
    target.tvMsgDes = finder.castView(view, R.id.tv_msg_des, "field 'tvMsgDes'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvMsgTitle = null;
    target.tvMsgCtx = null;
    target.tvMsgDes = null;
  }
}
