/*
 * Copies six views from the inflated layout into RenZhengActivity's annotated fields when
 * ButterKnife.bind runs, and clears them again on unbind. Each view is fetched by resource id
 * through the Finder and cast to the field's declared type, so the ids here must match the @Bind
 * fields one for one.
 */
package com.lordenia.zy.thirteen.activity.renzheng;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class RenZhengActivity$$ViewBinder<T extends RenZhengActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // listed must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tv_video_zt, "field 'tvVideoZt'");
    target.tvVideoZt = finder.castView(view, R.id.tv_video_zt, "field 'tvVideoZt'");
    view = finder.findRequiredView(source, R.id.img_video_arr, "field 'imgVideoArr'");
    target.imgVideoArr = finder.castView(view, R.id.img_video_arr, "field 'imgVideoArr'");
    view = finder.findRequiredView(source, R.id.lr_video, "field 'lrVideo'");
    target.lrVideo = finder.castView(view, R.id.lr_video, "field 'lrVideo'");
    view = finder.findRequiredView(source, R.id.tv_wx_zt, "field 'tvWxZt'");
    target.tvWxZt = finder.castView(view, R.id.tv_wx_zt, "field 'tvWxZt'");
    view = finder.findRequiredView(source, R.id.img_wx_arr, "field 'imgWxArr'");
    target.imgWxArr = finder.castView(view, R.id.img_wx_arr, "field 'imgWxArr'");
    view = finder.findRequiredView(source, R.id.lr_wx, "field 'lrWx'");
    target.lrWx = finder.castView(view, R.id.lr_wx, "field 'lrWx'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references so the activity no longer holds them after unbinding.
    target.tvVideoZt = null;
    target.imgVideoArr = null;
    target.lrVideo = null;
    target.tvWxZt = null;
    target.imgWxArr = null;
    target.lrWx = null;
  }
}
