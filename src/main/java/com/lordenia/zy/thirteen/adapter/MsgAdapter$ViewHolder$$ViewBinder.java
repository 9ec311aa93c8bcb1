package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

/**
 * Binds each MsgAdapter row field by id; all six views are required in the item layout.
 */
public class MsgAdapter$ViewHolder$$ViewBinder<T extends MsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_msg, "field 'imgMsg'");
    target.imgMsg = finder.castView(view, R.id.img_msg, "field 'imgMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'tvMsgTitle'");
    target.tvMsgTitle = finder.castView(view, R.id.tv_msg_title, "field 'tvMsgTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    target.tvMsgCtx = finder.castView(view, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    view = finder.findRequiredView(source, R.id.tv_msg_count, "field 'tvMsgCount'");
    target.tvMsgCount = finder.castView(view, R.id.tv_msg_count, "field 'tvMsgCount'");
    view = finder.findRequiredView(source, R.id.tv_msg_time, "field 'tvMsgTime'");
    target.tvMsgTime = finder.castView(view, R.id.tv_msg_time, "field 'tvMsgTime'");
    view = finder.findRequiredView(source, R.id.lr_system_re, "field 'lrSystemRe'");
    target.lrSystemRe = finder.castView(view, R.id.lr_system_re, "field 'lrSystemRe'");
  }

  /**
   * Drops every view reference held by the holder.
   */
  @Override public void unbind(T target) {
    target.imgMsg = null;
    target.tvMsgTitle = null;
    target.tvMsgCtx = null;
    target.tvMsgCount = null;
    target.tvMsgTime = null;
    target.lrSystemRe = null;
  }
}
