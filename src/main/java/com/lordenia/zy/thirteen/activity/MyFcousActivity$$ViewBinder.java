/*
 * Binds MyFcousActivity's pull-to-refresh list and its empty-state layout from the inflated view,
 * and nulls both fields on unbind.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MyFcousActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.MyFcousActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required. A missing id fails here with the field name in the message,
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.pullScroll, "field 'pullScroll'");
        target.pullScroll = finder.castView(view, R.id.pullScroll, "field 'pullScroll'");
        view = finder.findRequiredView(source, R.id.lr_no_data, "field 'lrNoData'");
        target.lrNoData = finder.castView(view, R.id.lr_no_data, "field 'lrNoData'");
    }

    @Override
    public void unbind(T target) {
        target.pullScroll = null;
        target.lrNoData = null;
    }
}
