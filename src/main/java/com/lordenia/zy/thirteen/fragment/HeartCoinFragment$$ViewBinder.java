/*
 * Connects the HeartCoinFragment fields to views in its inflated layout and sends three button
 * clicks to the fragment. bind looks up each view by id in source through the ButterKnife finder
 * and casts it to the field's type. The description string is used for the error message when a
 * required view is missing. The three clickable views, chongzhi_btn, chongzhi_down_btn and
 * consult_kefu, all forward to the same onViewClicked, which switches on the view id. unbind
 * clears every field that bind set, so the fragment keeps no reference to a destroyed view tree.
 */
package com.lordenia.zy.thirteen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyGridView;

public class HeartCoinFragment$$ViewBinder<T extends HeartCoinFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails instead of returning null, so every field listed here exists
   * in the layout once bind returns. The view local is reused for each lookup, and a listener is
   * attached only right after its own view is found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heartCoin, "field 'heartCoin'");
    target.heartCoin = finder.castView(view, R.id.heartCoin, "field 'heartCoin'");
    view = finder.findRequiredView(source, R.id.type_coin, "field 'typeCoin'");
    target.typeCoin = finder.castView(view, R.id.type_coin, "field 'typeCoin'");
    view = finder.findRequiredView(source, R.id.tv_activity1, "field 'tvActivity1'");
    target.tvActivity1 = finder.castView(view, R.id.tv_activity1, "field 'tvActivity1'");
    view = finder.findRequiredView(source, R.id.tv_activity2, "field 'tvActivity2'");
    target.tvActivity2 = finder.castView(view, R.id.tv_activity2, "field 'tvActivity2'");
    view = finder.findRequiredView(source, R.id.lr_dimon, "field 'lrDimon'");
    target.lrDimon = finder.castView(view, R.id.lr_dimon, "field 'lrDimon'");
    view = finder.findRequiredView(source, R.id.my_dimon, "field 'myDimon'");
    target.myDimon = finder.castView(view, R.id.my_dimon, "field 'myDimon'");
    view = finder.findRequiredView(source, R.id.grid_dimonType, "field 'dimonType'");
    target.dimonType = finder.castView(view, R.id.grid_dimonType, "field 'dimonType'");
    view = finder.findRequiredView(source, R.id.jinCoin, "field 'jinCoin'");
    target.jinCoin = finder.castView(view, R.id.jinCoin, "field 'jinCoin'");
    view = finder.findRequiredView(source, R.id.chongzhi_btn, "field 'chongzhiBtn' and method 'onViewClicked'");
    target.chongzhiBtn = finder.castView(view, R.id.chongzhi_btn, "field 'chongzhiBtn'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled. A rapid double tap therefore reaches onViewClicked once, for example instead of
    // opening two pay popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chongzhi_down_btn, "field 'chongzhiDownbtn' and method 'onViewClicked'");
    target.chongzhiDownbtn = finder.castView(view, R.id.chongzhi_down_btn, "field 'chongzhiDownbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.consult_kefu, "field 'consultKefu' and method 'onViewClicked'");
    target.consultKefu = finder.castView(view, R.id.consult_kefu, "field 'consultKefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the same eleven fields that bind assigned. Any code in the fragment that runs after
   * this, such as a broadcast receiver touching these views, would find null.
   */
  @Override public void unbind(T target) {
    target.heartCoin = null;
    target.typeCoin = null;
    target.tvActivity1 = null;
    target.tvActivity2 = null;
    target.lrDimon = null;
    target.myDimon = null;
    target.dimonType = null;
    target.jinCoin = null;
    target.chongzhiBtn = null;
    target.chongzhiDownbtn = null;
    target.consultKefu = null;
  }
}
