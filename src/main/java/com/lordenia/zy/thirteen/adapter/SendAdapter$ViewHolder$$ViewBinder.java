/*
 * Binds the send_img, send_name and send_time views of a SendAdapter row holder to its fields,
 * failing with the quoted field name if a view is missing; unbind nulls the same three fields.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class SendAdapter$ViewHolder$$ViewBinder<T extends SendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_img, "field 'sendImg'");
    target.sendImg = finder.castView(view, R.id.send_img, "field 'sendImg'");
    view = finder.findRequiredView(source, R.id.send_name, "field 'sendName'");
    target.sendName = finder.castView(view, R.id.send_name, "field 'sendName'");
    view = finder.findRequiredView(source, R.id.send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.send_time, "field 'sendTime'");
  }

  @Override public void unbind(T target) {
    target.sendImg = null;
    target.sendName = null;
    target.sendTime = null;
  }
}
