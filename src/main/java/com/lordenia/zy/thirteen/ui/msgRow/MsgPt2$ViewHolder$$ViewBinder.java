/*
 * Binds and clears the four view fields of MsgPt2.ViewHolder. bind looks up the time text, image,
 * description and row container by id in the source view, in that order; findRequiredView fails
 * when an id is absent and castView when the view has another type, each naming the field. unbind
 * returns all four fields to null.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgPt2$ViewHolder$$ViewBinder<T extends MsgPt2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_pt2, "field 'imgPt2'");
    target.imgPt2 = finder.castView(view, R.id.img_pt2, "field 'imgPt2'");
    view = finder.findRequiredView(source, R.id.tv_pt2_des, "field 'tvPt2Des'");
    target.tvPt2Des = finder.castView(view, R.id.tv_pt2_des, "field 'tvPt2Des'");
    view = finder.findRequiredView(source, R.id.lr_msg_pt2, "field 'lrMsgPt2'");
    target.lrMsgPt2 = finder.castView(view, R.id.lr_msg_pt2, "field 'lrMsgPt2'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.imgPt2 = null;
    target.tvPt2Des = null;
    target.lrMsgPt2 = null;
  }
}
