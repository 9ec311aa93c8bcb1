/*
 * Connects InfoFragment's view fields to the views of its inflated layout: bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target, and
 * unbind clears the same fields. InfoFragment calls ButterKnife.bind after inflating and
 * ButterKnife.unbind in onDestroyView, so the fields hold views only between those two calls.
 */
package com.lordenia.zy.thirteen.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.TagLayout;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and findRequiredView fails with the quoted description
    // when an id is missing from source. A layout lacking any of these ten ids therefore stops
    // binding at that id.
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_ismarry, "field 'tvIsmarry'");
    target.tvIsmarry = finder.castView(view, R.id.tv_ismarry, "field 'tvIsmarry'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.lr_mark, "field 'lrMark'");
    target.lrMark = finder.castView(view, R.id.lr_mark, "field 'lrMark'");
    view = finder.findRequiredView(source, R.id.lr_mark_friend, "field 'lrMarkFriend'");
    target.lrMarkFriend = finder.castView(view, R.id.lr_mark_friend, "field 'lrMarkFriend'");
    view = finder.findRequiredView(source, R.id.tv_m, "field 'tvM'");
    target.tvM = finder.castView(view, R.id.tv_m, "field 'tvM'");
    view = finder.findRequiredView(source, R.id.tv_f, "field 'tvF'");
    target.tvF = finder.castView(view, R.id.tv_f, "field 'tvF'");
    view = finder.findRequiredView(source, R.id.lr_signal, "field 'lr_signal'");
    target.lr_signal = finder.castView(view, R.id.lr_signal, "field 'lr_signal'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field drops the fragment's references to the views of a destroyed layout; the
    // ten fields cleared here are the ten set in bind.
    target.tvAddress = null;
    target.tvIsmarry = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvSignature = null;
    target.lrMark = null;
    target.lrMarkFriend = null;
    target.tvM = null;
    target.tvF = null;
    target.lr_signal = null;
  }
}
