/*
 * Binds LocationActivity's area text views and its two extra area rows to fields by id, and each
 * lookup fails with the quoted field name if the id is absent. No click handlers are wired here,
 * because the activity sets its own listeners. unbind nulls all five fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class LocationActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_area1, "field 'tvArea1'");
    target.tvArea1 = finder.castView(view, R.id.tv_area1, "field 'tvArea1'");
    view = finder.findRequiredView(source, R.id.tv_area2, "field 'tvArea2'");
    target.tvArea2 = finder.castView(view, R.id.tv_area2, "field 'tvArea2'");
    // The rows lr2 and lr3 are bound as LinearLayout so the activity can hide or show a whole row
    // at once.
    view = finder.findRequiredView(source, R.id.lr_2, "field 'lr2'");
    target.lr2 = finder.castView(view, R.id.lr_2, "field 'lr2'");
    view = finder.findRequiredView(source, R.id.tv_area3, "field 'tvArea3'");
    target.tvArea3 = finder.castView(view, R.id.tv_area3, "field 'tvArea3'");
    view = finder.findRequiredView(source, R.id.lr_3, "field 'lr3'");
    target.lr3 = finder.castView(view, R.id.lr_3, "field 'lr3'");
  }

  @Override
  public void unbind(T target) {
    target.tvArea1 = null;
    target.tvArea2 = null;
    target.lr2 = null;
    target.tvArea3 = null;
    target.lr3 = null;
  }
}
