/*
 * Binds the seven views of one about-me row into an AboutMeAdapter.ViewHolder by id and clears
 * them all on unbind. findRequiredView throws when an id is missing from source, so the row layout
 * must contain every one of these ids. castView then turns each view into its field's type.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class AboutMeAdapter$ViewHolder$$ViewBinder<T extends AboutMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_trend, "field 'tvTrend'");
    target.tvTrend = finder.castView(view, R.id.tv_trend, "field 'tvTrend'");
    view = finder.findRequiredView(source, R.id.iv_trend, "field 'ivTrend'");
    target.ivTrend = finder.castView(view, R.id.iv_trend, "field 'ivTrend'");
    view = finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
    target.lrItem = finder.castView(view, R.id.lr_item, "field 'lrItem'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field assigned in bind so the holder stops referencing the row's views; the two
    // lists must stay in step.
    target.imgHeader = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvTrend = null;
    target.ivTrend = null;
    target.lrItem = null;
  }
}
