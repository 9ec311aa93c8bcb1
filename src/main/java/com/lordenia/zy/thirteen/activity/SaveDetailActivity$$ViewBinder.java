/*
 * Connects SaveDetailActivity's view fields and click handling to the inflated layout. bind looks
 * up each required view by id, casts it to the field's type and stores it on the target. The two
 * image views also get a click listener that forwards to onViewClicked. unbind clears the same set
 * of fields. A missing id or a wrong view type makes bind fail, and the quoted field and method
 * names appear in that failure message.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class SaveDetailActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.SaveDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id serves both a field and a click method, so its description names both for the error
    // message.
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'onViewClicked'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    // onViewClicked tells the picture and the back arrow apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view variable is reused for each lookup, so each listener is attached to the view just
    // found, before the variable is overwritten.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_endtime, "field 'tvEndtime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    // tvTuijian is declared as an ImageView on the activity, so castView produces an ImageView
    // here despite the prefix.
    view = finder.findRequiredView(source, R.id.tv_tuijian, "field 'tvTuijian'");
    target.tvTuijian = finder.castView(view, R.id.tv_tuijian, "field 'tvTuijian'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenzheng'");
    target.tvRenzheng = finder.castView(view, R.id.tv_renzheng, "field 'tvRenzheng'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields assigned in bind, so the activity keeps no references to views
    // after unbinding.
    target.ivPicture = null;
    target.ivBack = null;
    target.tvImgCount = null;
    target.tvName = null;
    target.tvEndtime = null;
    target.tvAddress = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvCoin = null;
    target.tvTuijian = null;
    target.ivRenzheng = null;
    target.tvRenzheng = null;
  }
}
