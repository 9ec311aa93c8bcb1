/*
 * Binds the four views of a ReceiveAdapter.ViewHolder by id, and clears them again on unbind. bind
 * looks up each view with findRequiredView, which fails with the given field description when the
 * id is missing from the source, and then casts it to the field's type. unbind sets the same four
 * fields to null so the holder stops holding the views.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class ReceiveAdapter$ViewHolder$$ViewBinder<T extends ReceiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receive_user, "field 'receiveUser'");
    target.receiveUser = (ImageView) finder.castView(view, R.id.receive_user, "field 'receiveUser'");
    view = finder.findRequiredView(source, R.id.receive_name, "field 'receiveName'");
    target.receiveName = (TextView) finder.castView(view, R.id.receive_name, "field 'receiveName'");
    view = finder.findRequiredView(source, R.id.receive_time, "field 'receiveTime'");
    target.receiveTime = (TextView) finder.castView(view, R.id.receive_time, "field 'receiveTime'");
    view = finder.findRequiredView(source, R.id.receive_gift, "field 'receiveGift'");
    target.receiveGift = (ImageView) finder.castView(view, R.id.receive_gift, "field 'receiveGift'");
  }

  @Override public void unbind(T target) {
    target.receiveUser = null;
    target.receiveName = null;
    target.receiveTime = null;
    target.receiveGift = null;
  }
}
