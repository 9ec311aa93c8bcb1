/*
 * Looks up each required view of a FanPaiFragment by resource id, casts it into the matching
 * field, and attaches a debounced click handler to the no-data button that calls the fragment's
 * onViewClicked. unbind sets the same thirteen fields back to null, so the fragment no longer
 * holds those views once ButterKnife.unbind runs.
 */
package com.lordenia.zy.thirteen.fragment.fanPai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.RippleBackground;

public class FanPaiFragment$$ViewBinder<T extends FanPaiFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView reports a missing id using its description string, so a layout without
   * one of these thirteen views fails here rather than leaving a null field to crash later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nodata_title, "field 'tvNodataTitle'");
    target.tvNodataTitle = finder.castView(view, R.id.tv_nodata_title, "field 'tvNodataTitle'");
    view = finder.findRequiredView(source, R.id.lr_nodata_ctx_iv, "field 'lrNodataCtxIv'");
    target.lrNodataCtxIv = finder.castView(view, R.id.lr_nodata_ctx_iv, "field 'lrNodataCtxIv'");
    view = finder.findRequiredView(source, R.id.tv_nodata_ctx2, "field 'tvNodataCtx2'");
    target.tvNodataCtx2 = finder.castView(view, R.id.tv_nodata_ctx2, "field 'tvNodataCtx2'");
    // The description names both the field and the method because this one view is stored in
    // tvNodataBtn and also gets the click listener below.
    view = finder.findRequiredView(source, R.id.tv_nodata_btn, "field 'tvNodataBtn' and method 'onViewClicked'");
    target.tvNodataBtn = finder.castView(view, R.id.tv_nodata_btn, "field 'tvNodataBtn'");
    // The debouncing listener ignores taps that arrive before its posted re-enable has run, so a
    // quick double tap opens only one screen from onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lr_nodata, "field 'lrNodata'");
    target.lrNodata = finder.castView(view, R.id.lr_nodata, "field 'lrNodata'");
    view = finder.findRequiredView(source, R.id.layout_ripple, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.layout_ripple, "field 'rippleBackground'");
    view = finder.findRequiredView(source, R.id.iv_plus, "field 'iv_plus'");
    target.iv_plus = finder.castView(view, R.id.iv_plus, "field 'iv_plus'");
    view = finder.findRequiredView(source, R.id.left, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.left, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.right, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.right, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.iback, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.iback, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.iback2, "field 'mBackBtn2'");
    target.mBackBtn2 = finder.castView(view, R.id.iback2, "field 'mBackBtn2'");
    view = finder.findRequiredView(source, R.id.history, "field 'mHistoryBtn'");
    target.mHistoryBtn = finder.castView(view, R.id.history, "field 'mHistoryBtn'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
    target.tvRefresh = finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
  }

  /**
   * Only the fields are cleared; the fragment calls this through ButterKnife.unbind in its
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.tvNodataTitle = null;
    target.lrNodataCtxIv = null;
    target.tvNodataCtx2 = null;
    target.tvNodataBtn = null;
    target.lrNodata = null;
    target.rippleBackground = null;
    target.iv_plus = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mBackBtn = null;
    target.mBackBtn2 = null;
    target.mHistoryBtn = null;
    target.tvRefresh = null;
  }
}
