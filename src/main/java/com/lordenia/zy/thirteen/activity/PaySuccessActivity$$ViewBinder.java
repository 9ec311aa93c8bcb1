/*
 * Connects PaySuccessActivity to its layout. The two TextView fields are looked up and cast by id.
 * The image views iv_see and iv_liulan each get a DebouncingOnClickListener that passes the
 * clicked view to onViewClicked, which then branches on its id.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordenia.zy.thirteen.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'tvPayWay'");
        target.tvPayWay = finder.<TextView>castView(view, R.id.tv_pay_way, "field 'tvPayWay'");
        View view1 = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
        target.tvPayMoney = finder.<TextView>castView(view1, R.id.tv_pay_money, "field 'tvPayMoney'");
        View view2 = finder.findRequiredView(source, R.id.iv_see, "method 'onViewClicked'");
        // The debouncing listener ignores further clicks on bound views until the pending click
        // has been dispatched, so a double tap calls onViewClicked only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.iv_liulan, "method 'onViewClicked'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared. The click listeners stay attached to their views.
        target.tvPayWay = null;
        target.tvPayMoney = null;
    }
}
