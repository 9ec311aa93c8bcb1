/*
 * Connects a match-history row holder to the views of its inflated row and later releases them.
 * bind looks up seven views by resource id and stores them in the holder's fields. unbind clears
 * the same seven fields, so the holder stops referencing the row's views.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;

public class MatchHistoryAdappter$ViewHolder$$ViewBinder<T extends MatchHistoryAdappter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call looks up one id under source and fails with the quoted field
   * description when the id is absent. castView then converts the found view to the declared type
   * of the target field, such as TextView or CircleImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.img_assess, "field 'imgAssess'");
    target.imgAssess = finder.castView(view, R.id.img_assess, "field 'imgAssess'");
    // view_line is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
  }

  /**
   * Sets to null exactly the fields that bind filled, leaving the holder without references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvResult = null;
    target.imgAssess = null;
    target.view_line = null;
  }
}
