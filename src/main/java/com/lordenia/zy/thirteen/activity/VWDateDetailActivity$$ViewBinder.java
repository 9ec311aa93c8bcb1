/*
 * Binds each view field of a VWDateDetailActivity to the view with the matching layout id, and
 * routes clicks on the back and tuijian views to the activity's onViewClicked. bind looks up each
 * id under source through the Finder, casts it to the field's type and assigns it. unbind nulls
 * the same thirteen fields so the activity stops holding the views. bind must run before the
 * activity reads any of these fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;

public class VWDateDetailActivity$$ViewBinder<T extends VWDateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails when the id is absent, and the
    // description string names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops rapid repeated clicks, so a double tap on back calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked switches on the view id, which lets the back and tuijian listeners share
        // one handler.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'ultraViewPager'");
    target.ultraViewPager = finder.castView(view, R.id.viewPager, "field 'ultraViewPager'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_jieshao, "field 'tvJieshao'");
    target.tvJieshao = finder.castView(view, R.id.tv_jieshao, "field 'tvJieshao'");
    view = finder.findRequiredView(source, R.id.lr_m, "field 'lrM'");
    target.lrM = finder.castView(view, R.id.lr_m, "field 'lrM'");
    view = finder.findRequiredView(source, R.id.lr_w, "field 'lrW'");
    target.lrW = finder.castView(view, R.id.lr_w, "field 'lrW'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.tv_tuijian, "field 'tvTuijian' and method 'onViewClicked'");
    target.tvTuijian = finder.castView(view, R.id.tv_tuijian, "field 'tvTuijian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenzheng'");
    target.tvRenzheng = finder.castView(view, R.id.tv_renzheng, "field 'tvRenzheng'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field bound above stops the activity from holding views after unbinding; a
    // field left out here would keep its view referenced.
    target.ivBack = null;
    target.ultraViewPager = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.tv_area = null;
    target.tvJieshao = null;
    target.lrM = null;
    target.lrW = null;
    target.tvCoin = null;
    target.tvTuijian = null;
    target.tvImgCount = null;
    target.ivRenzheng = null;
    target.tvRenzheng = null;
  }
}
