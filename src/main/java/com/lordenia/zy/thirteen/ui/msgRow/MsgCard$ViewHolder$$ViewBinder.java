/*
 * Binds MsgCard.ViewHolder's five fields to views found by id in the given source, and clears them
 * again on unbind. ButterKnife.bind locates this class by its name, so the class name must keep
 * matching the holder.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.XCRoundRectImageView;

public class MsgCard$ViewHolder$$ViewBinder<T extends MsgCard.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_card_header, "field 'imgCardHeader'");
    target.imgCardHeader = finder.castView(view, R.id.img_card_header, "field 'imgCardHeader'");
    view = finder.findRequiredView(source, R.id.tv_card_title, "field 'tvCardTitle'");
    target.tvCardTitle = finder.castView(view, R.id.tv_card_title, "field 'tvCardTitle'");
    view = finder.findRequiredView(source, R.id.tv_card_des, "field 'tvCardDes'");
    target.tvCardDes = finder.castView(view, R.id.tv_card_des, "field 'tvCardDes'");
    view = finder.findRequiredView(source, R.id.lr_msg_card, "field 'lrMsgCard'");
    target.lrMsgCard = finder.castView(view, R.id.lr_msg_card, "field 'lrMsgCard'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the bound views.
    target.tvTime = null;
    target.imgCardHeader = null;
    target.tvCardTitle = null;
    target.tvCardDes = null;
    target.lrMsgCard = null;
  }
}
