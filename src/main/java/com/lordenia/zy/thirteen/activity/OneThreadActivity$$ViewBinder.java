/*
 * Binds the two views OneThreadActivity uses from its layout: findRequiredView looks up each id in
 * the source and castView assigns the cast view to the matching field. unbind clears both fields.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.MyListviewScrollview;

public class OneThreadActivity$$ViewBinder<T extends OneThreadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.dongtai_list, "field 'pullScroll'");
        target.pullScroll = finder.<MyListviewScrollview>castView(view, R.id.dongtai_list, "field 'pullScroll'");
        View view1 = finder.findRequiredView(source, R.id.lr_no_data, "field 'lrNoData'");
        target.lrNoData = finder.<RelativeLayout>castView(view1, R.id.lr_no_data, "field 'lrNoData'");
    }

    /**
     * Only the two field references are nulled here. The views themselves are not touched.
     */
    @Override
    public void unbind(T target) {
        target.pullScroll = null;
        target.lrNoData = null;
    }
}
