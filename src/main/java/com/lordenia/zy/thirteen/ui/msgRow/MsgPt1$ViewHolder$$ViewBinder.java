/*
 * Fills and clears the four view fields of MsgPt1.ViewHolder. bind resolves the time text, image,
 * description text and row container in turn by id inside the source view; a missing id or a view
 * of the wrong type stops binding with an error that names the field, so later fields stay unset.
 * unbind nulls all four so the holder keeps no views.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgPt1$ViewHolder$$ViewBinder<T extends MsgPt1.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_pt1, "field 'imgPt1'");
    target.imgPt1 = finder.castView(view, R.id.img_pt1, "field 'imgPt1'");
    view = finder.findRequiredView(source, R.id.tv_pt1_des, "field 'tvPt1Des'");
    target.tvPt1Des = finder.castView(view, R.id.tv_pt1_des, "field 'tvPt1Des'");
    view = finder.findRequiredView(source, R.id.lr_msg_pt1, "field 'lrMsgPt1'");
    target.lrMsgPt1 = finder.castView(view, R.id.lr_msg_pt1, "field 'lrMsgPt1'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.imgPt1 = null;
    target.tvPt1Des = null;
    target.lrMsgPt1 = null;
  }
}
