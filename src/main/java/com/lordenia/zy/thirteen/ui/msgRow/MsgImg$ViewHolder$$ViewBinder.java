/*
 * Binds and clears the three view fields of MsgImg.ViewHolder: bind looks up the time text, the
 * image and the row container by id in the source view, failing with an error naming the field
 * when one is missing or of another type; unbind sets all three back to null.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgImg$ViewHolder$$ViewBinder<T extends MsgImg.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_img_img, "field 'imgImgImg'");
    target.imgImgImg = finder.castView(view, R.id.img_img_img, "field 'imgImgImg'");
    view = finder.findRequiredView(source, R.id.lr_img, "field 'lrImg'");
    target.lrImg = finder.castView(view, R.id.lr_img, "field 'lrImg'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.imgImgImg = null;
    target.lrImg = null;
  }
}
