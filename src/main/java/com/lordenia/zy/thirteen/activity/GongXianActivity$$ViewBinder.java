/*
 * Connects the six views of the contribution-ranking screen to fields of a GongXianActivity. bind
 * looks up each id in the given source and stores the cast view in the matching field. unbind sets
 * the same fields back to null. bind must run before the activity reads these fields, and the
 * fields hold null again after unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class GongXianActivity$$ViewBinder<T extends GongXianActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, so the layout must contain all
   * six ids. The description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gongxian_head, "field 'gongxianHead'");
    target.gongxianHead = finder.castView(view, R.id.gongxian_head, "field 'gongxianHead'");
    view = finder.findRequiredView(source, R.id.gongxian_name, "field 'gongxianName'");
    target.gongxianName = finder.castView(view, R.id.gongxian_name, "field 'gongxianName'");
    view = finder.findRequiredView(source, R.id.gongxian_sex, "field 'gongxianSex'");
    target.gongxianSex = finder.castView(view, R.id.gongxian_sex, "field 'gongxianSex'");
    view = finder.findRequiredView(source, R.id.gongxian_dimon, "field 'gongxianDimon'");
    target.gongxianDimon = finder.castView(view, R.id.gongxian_dimon, "field 'gongxianDimon'");
    view = finder.findRequiredView(source, R.id.gongxian_list, "field 'gongxianList'");
    target.gongxianList = finder.castView(view, R.id.gongxian_list, "field 'gongxianList'");
    view = finder.findRequiredView(source, R.id.gong_no_data, "field 'gongNoData'");
    target.gongNoData = finder.castView(view, R.id.gong_no_data, "field 'gongNoData'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.gongxianHead = null;
    target.gongxianName = null;
    target.gongxianSex = null;
    target.gongxianDimon = null;
    target.gongxianList = null;
    target.gongNoData = null;
  }
}
