/*
 * Binds the five view fields that MyWxActivity reads and toggles, namely edtWx, imgWx, tvWx,
 * tv_wx_num and rl_wx, by finding each id in source and casting it to the field's declared type.
 * unbind sets every one of them back to null, so the target no longer holds these views
 * afterwards.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MyWxActivity$$ViewBinder<T extends MyWxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here. The quoted text
    // names the field, and the error points at that field.
    view = finder.findRequiredView(source, R.id.edt_wx, "field 'edtWx'");
    target.edtWx = finder.castView(view, R.id.edt_wx, "field 'edtWx'");
    view = finder.findRequiredView(source, R.id.img_wx, "field 'imgWx'");
    target.imgWx = finder.castView(view, R.id.img_wx, "field 'imgWx'");
    view = finder.findRequiredView(source, R.id.tv_wx, "field 'tvWx'");
    target.tvWx = finder.castView(view, R.id.tv_wx, "field 'tvWx'");
    view = finder.findRequiredView(source, R.id.tv_wx_num, "field 'tv_wx_num'");
    target.tv_wx_num = finder.castView(view, R.id.tv_wx_num, "field 'tv_wx_num'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rl_wx'");
    target.rl_wx = finder.castView(view, R.id.rl_wx, "field 'rl_wx'");
  }

  @Override
  public void unbind(T target) {
    target.edtWx = null;
    target.imgWx = null;
    target.tvWx = null;
    target.tv_wx_num = null;
    target.rl_wx = null;
  }
}
