/*
 * Wires the six views of an invite row into a NewFriendsMsgAdapter.ViewHolder and clears them
 * again. bind looks up each id in the source through the finder, casts it to the field's type and
 * stores it. unbind sets the same six fields back to null, so it belongs after bind for the same
 * target.
 */
package com.lordenia.zy.thirteen.huanx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class NewFriendsMsgAdapter$ViewHolder$$ViewBinder<T extends NewFriendsMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: if an id is missing from the source, findRequiredView fails and names
   * the quoted field in its message. stateText and stateColors are not set here; the ViewHolder
   * constructor reads them after this runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_senduser, "field 'sendUser'");
    target.sendUser = finder.castView(view, R.id.iv_senduser, "field 'sendUser'");
    view = finder.findRequiredView(source, R.id.tx_sendname, "field 'sendName'");
    target.sendName = finder.castView(view, R.id.tx_sendname, "field 'sendName'");
    view = finder.findRequiredView(source, R.id.tx_sendmsg, "field 'sendMsg'");
    target.sendMsg = finder.castView(view, R.id.tx_sendmsg, "field 'sendMsg'");
    view = finder.findRequiredView(source, R.id.iv_jujue, "field 'jujue'");
    target.jujue = finder.castView(view, R.id.iv_jujue, "field 'jujue'");
    view = finder.findRequiredView(source, R.id.iv_jieshou, "field 'jieshou'");
    target.jieshou = finder.castView(view, R.id.iv_jieshou, "field 'jieshou'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'state'");
    target.state = finder.castView(view, R.id.state_txt, "field 'state'");
  }

  @Override public void unbind(T target) {
    target.sendUser = null;
    target.sendName = null;
    target.sendMsg = null;
    target.jujue = null;
    target.jieshou = null;
    target.state = null;
  }
}
