/*
 * Binds MsgCoin.ViewHolder's six fields to views found by id in the given source and nulls them on
 * unbind. ButterKnife.bind finds this class by name, so renaming the holder requires renaming this
 * class too.
 */
package com.lordenia.zy.thirteen.ui.msgRow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MsgCoin$ViewHolder$$ViewBinder<T extends MsgCoin.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the id is missing, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_coin, "field 'imgCoin'");
    target.imgCoin = finder.castView(view, R.id.img_coin, "field 'imgCoin'");
    view = finder.findRequiredView(source, R.id.tv_coin_title, "field 'tvCoinTitle'");
    target.tvCoinTitle = finder.castView(view, R.id.tv_coin_title, "field 'tvCoinTitle'");
    view = finder.findRequiredView(source, R.id.tv_coin_des, "field 'tvCoinDes'");
    target.tvCoinDes = finder.castView(view, R.id.tv_coin_des, "field 'tvCoinDes'");
    view = finder.findRequiredView(source, R.id.tv_coin_count, "field 'tvCoinCount'");
    target.tvCoinCount = finder.castView(view, R.id.tv_coin_count, "field 'tvCoinCount'");
    view = finder.findRequiredView(source, R.id.lr_coin, "field 'lrCoin'");
    target.lrCoin = finder.castView(view, R.id.lr_coin, "field 'lrCoin'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the holder's references to the bound views after unbinding.
    target.tvTime = null;
    target.imgCoin = null;
    target.tvCoinTitle = null;
    target.tvCoinDes = null;
    target.tvCoinCount = null;
    target.lrCoin = null;
  }
}
