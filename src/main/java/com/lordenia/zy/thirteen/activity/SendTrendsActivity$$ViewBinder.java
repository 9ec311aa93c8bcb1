/*
 * Connects the activity's annotated view fields to the views in its inflated layout and wires up
 * click handling. bind looks up each id through the supplied finder, casts the view to the field's
 * type and stores it on the target. Three of the views also get a click listener that forwards to
 * the target's single onViewClicked. unbind clears the same eight fields, so bind must run before
 * any of them are used.
 */
package com.lordenia.zy.thirteen.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.TagLayout;

public class SendTrendsActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.SendTrendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source; the quoted description is used
    // only in that error message.
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edt_input, "field 'edtInput'");
    view = finder.findRequiredView(source, R.id.add_photo, "field 'addPhoto' and method 'onViewClicked'");
    target.addPhoto = finder.castView(view, R.id.add_photo, "field 'addPhoto'");
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap on add_photo opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
    target.tvImgCount = finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'rv'");
    target.rv = finder.castView(view, R.id.recycle_view, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_Location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = finder.castView(view, R.id.tv_Location, "field 'tvLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lr_mark, "field 'lrMark'");
    target.lrMark = finder.castView(view, R.id.lr_mark, "field 'lrMark'");
    // lr_edt, add_photo and tv_Location share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.lr_edt, "field 'lr_edt' and method 'onViewClicked'");
    target.lr_edt = finder.castView(view, R.id.lr_edt, "field 'lr_edt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Nulling the fields lets the views be collected once the activity is torn down; any later use
   * of them sees null.
   */
  @Override public void unbind(T target) {
    target.edtInput = null;
    target.addPhoto = null;
    target.tvImgCount = null;
    target.rv = null;
    target.tvLocation = null;
    target.lrMark = null;
    target.lr_edt = null;
    target.scroll = null;
  }
}
