/*
 * Connects each view field of the message-row holder to its view inside an inflated row, and later
 * clears those fields again. bind looks up every field by its resource id and casts the view to
 * the field's declared type, so a row layout must contain all of these ids. unbind sets the same
 * fields back to null, so the holder stops referring to the row's views once it is released. The
 * holder's constructor reaches bind through the library's bind call, passing the row view as the
 * source.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

/**
 * Typed on any subclass of the holder, so the same binder also fills these fields when they are
 * inherited. It keeps no state of its own between calls.
 */
public class MsgDetailAdapter$ViewHolder$$ViewBinder<T extends MsgDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed to the holder, and finder decides how to search it. Each pair of
   * lines reuses the one local view variable: it finds the required view by id, then casts it to
   * the field's type. The quoted text names the field in the error raised when a view is missing
   * or has the wrong type, so a broken layout is reported by field name rather than by raw id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'tvMsgTitle'");
    target.tvMsgTitle = finder.castView(view, R.id.tv_msg_title, "field 'tvMsgTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    target.tvMsgCtx = finder.castView(view, R.id.tv_msg_ctx, "field 'tvMsgCtx'");
    view = finder.findRequiredView(source, R.id.tv_msg_mb_time, "field 'tvMsgMbTime'");
    target.tvMsgMbTime = finder.castView(view, R.id.tv_msg_mb_time, "field 'tvMsgMbTime'");
    view = finder.findRequiredView(source, R.id.tv_msg_des, "field 'tvMsgDes'");
    target.tvMsgDes = finder.castView(view, R.id.tv_msg_des, "field 'tvMsgDes'");
    // The lr fields are the container blocks for each message kind. The adapter toggles their
    // visibility so that each row shows one kind.
    view = finder.findRequiredView(source, R.id.lr_msg, "field 'lrMsg'");
    target.lrMsg = finder.castView(view, R.id.lr_msg, "field 'lrMsg'");
    view = finder.findRequiredView(source, R.id.img_card_header, "field 'imgCardHeader'");
    target.imgCardHeader = finder.castView(view, R.id.img_card_header, "field 'imgCardHeader'");
    view = finder.findRequiredView(source, R.id.tv_card_title, "field 'tvCardTitle'");
    target.tvCardTitle = finder.castView(view, R.id.tv_card_title, "field 'tvCardTitle'");
    view = finder.findRequiredView(source, R.id.tv_card_des, "field 'tvCardDes'");
    target.tvCardDes = finder.castView(view, R.id.tv_card_des, "field 'tvCardDes'");
    view = finder.findRequiredView(source, R.id.lr_msg_card, "field 'lrMsgCard'");
    target.lrMsgCard = finder.castView(view, R.id.lr_msg_card, "field 'lrMsgCard'");
    view = finder.findRequiredView(source, R.id.img_pt1, "field 'imgPt1'");
    target.imgPt1 = finder.castView(view, R.id.img_pt1, "field 'imgPt1'");
    view = finder.findRequiredView(source, R.id.tv_pt1_title, "field 'tvPt1Title'");
    target.tvPt1Title = finder.castView(view, R.id.tv_pt1_title, "field 'tvPt1Title'");
    view = finder.findRequiredView(source, R.id.tv_pt1_des, "field 'tvPt1Des'");
    target.tvPt1Des = finder.castView(view, R.id.tv_pt1_des, "field 'tvPt1Des'");
    view = finder.findRequiredView(source, R.id.lr_msg_pt1, "field 'lrMsgPt1'");
    target.lrMsgPt1 = finder.castView(view, R.id.lr_msg_pt1, "field 'lrMsgPt1'");
    view = finder.findRequiredView(source, R.id.img_pt2, "field 'imgPt2'");
    target.imgPt2 = finder.castView(view, R.id.img_pt2, "field 'imgPt2'");
    view = finder.findRequiredView(source, R.id.tv_pt2_des, "field 'tvPt2Des'");
    target.tvPt2Des = finder.castView(view, R.id.tv_pt2_des, "field 'tvPt2Des'");
    view = finder.findRequiredView(source, R.id.lr_pt2_ctx, "field 'lrPt2Ctx'");
    target.lrPt2Ctx = finder.castView(view, R.id.lr_pt2_ctx, "field 'lrPt2Ctx'");
    view = finder.findRequiredView(source, R.id.lr_msg_pt2, "field 'lrMsgPt2'");
    target.lrMsgPt2 = finder.castView(view, R.id.lr_msg_pt2, "field 'lrMsgPt2'");
    view = finder.findRequiredView(source, R.id.img_consume, "field 'imgConsume'");
    target.imgConsume = finder.castView(view, R.id.img_consume, "field 'imgConsume'");
    view = finder.findRequiredView(source, R.id.tv_consume_title, "field 'tvConsumeTitle'");
    target.tvConsumeTitle = finder.castView(view, R.id.tv_consume_title, "field 'tvConsumeTitle'");
    view = finder.findRequiredView(source, R.id.tv_consume_des, "field 'tvConsumeDes'");
    target.tvConsumeDes = finder.castView(view, R.id.tv_consume_des, "field 'tvConsumeDes'");
    view = finder.findRequiredView(source, R.id.tv_consume_count, "field 'tvConsumeCount'");
    target.tvConsumeCount = finder.castView(view, R.id.tv_consume_count, "field 'tvConsumeCount'");
    view = finder.findRequiredView(source, R.id.lr_consume, "field 'lrConsume'");
    target.lrConsume = finder.castView(view, R.id.lr_consume, "field 'lrConsume'");
    view = finder.findRequiredView(source, R.id.img_coin, "field 'imgCoin'");
    target.imgCoin = finder.castView(view, R.id.img_coin, "field 'imgCoin'");
    view = finder.findRequiredView(source, R.id.tv_coin_title, "field 'tvCoinTitle'");
    target.tvCoinTitle = finder.castView(view, R.id.tv_coin_title, "field 'tvCoinTitle'");
    view = finder.findRequiredView(source, R.id.tv_coin_count, "field 'tvCoinCount'");
    target.tvCoinCount = finder.castView(view, R.id.tv_coin_count, "field 'tvCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_coin_des, "field 'tvCoinDes'");
    target.tvCoinDes = finder.castView(view, R.id.tv_coin_des, "field 'tvCoinDes'");
    view = finder.findRequiredView(source, R.id.lr_coin, "field 'lrCoin'");
    target.lrCoin = finder.castView(view, R.id.lr_coin, "field 'lrCoin'");
    // imgTvHeader, imgImgHeader and imgTqMpHeader are the avatar views that the adapter fills from
    // the icon URL its caller supplies.
    view = finder.findRequiredView(source, R.id.img_tv_header, "field 'imgTvHeader'");
    target.imgTvHeader = finder.castView(view, R.id.img_tv_header, "field 'imgTvHeader'");
    view = finder.findRequiredView(source, R.id.tv_tv_ctx, "field 'tvTvCtx'");
    target.tvTvCtx = finder.castView(view, R.id.tv_tv_ctx, "field 'tvTvCtx'");
    view = finder.findRequiredView(source, R.id.lr_tv, "field 'lrTv'");
    target.lrTv = finder.castView(view, R.id.lr_tv, "field 'lrTv'");
    view = finder.findRequiredView(source, R.id.img_img_header, "field 'imgImgHeader'");
    target.imgImgHeader = finder.castView(view, R.id.img_img_header, "field 'imgImgHeader'");
    view = finder.findRequiredView(source, R.id.img_img_img, "field 'imgImgImg'");
    target.imgImgImg = finder.castView(view, R.id.img_img_img, "field 'imgImgImg'");
    view = finder.findRequiredView(source, R.id.lr_img, "field 'lrImg'");
    target.lrImg = finder.castView(view, R.id.lr_img, "field 'lrImg'");
    // The lr_tq_mp container is looked up before its header image, unlike the other groups, where
    // images come first. The order matters only for which error is raised first when several ids
    // are missing, because the first failed lookup stops the whole bind.
    view = finder.findRequiredView(source, R.id.lr_tq_mp, "field 'lrTqMp'");
    target.lrTqMp = finder.castView(view, R.id.lr_tq_mp, "field 'lrTqMp'");
    view = finder.findRequiredView(source, R.id.img_tq_mp_header, "field 'imgTqMpHeader'");
    target.imgTqMpHeader = finder.castView(view, R.id.img_tq_mp_header, "field 'imgTqMpHeader'");
  }

  /**
   * Clears every field that bind set, in the same order, so each bound field has a matching reset.
   * Any field added to bind must also be cleared here, or the holder keeps that view reachable
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvMsgTitle = null;
    target.tvMsgCtx = null;
    target.tvMsgMbTime = null;
    target.tvMsgDes = null;
    target.lrMsg = null;
    target.imgCardHeader = null;
    target.tvCardTitle = null;
    target.tvCardDes = null;
    target.lrMsgCard = null;
    target.imgPt1 = null;
    target.tvPt1Title = null;
    target.tvPt1Des = null;
    target.lrMsgPt1 = null;
    target.imgPt2 = null;
    target.tvPt2Des = null;
    target.lrPt2Ctx = null;
    target.lrMsgPt2 = null;
    target.imgConsume = null;
    target.tvConsumeTitle = null;
    target.tvConsumeDes = null;
    target.tvConsumeCount = null;
    target.lrConsume = null;
    target.imgCoin = null;
    target.tvCoinTitle = null;
    target.tvCoinCount = null;
    target.tvCoinDes = null;
    target.lrCoin = null;
    target.imgTvHeader = null;
    target.tvTvCtx = null;
    target.lrTv = null;
    target.imgImgHeader = null;
    target.imgImgImg = null;
    target.lrImg = null;
    target.lrTqMp = null;
    target.imgTqMpHeader = null;
  }
}
