/*
 * Binds the six views of WVDate2Adapter.ViewHolder, including the TagLayout that receives tag
 * views. When ButterKnife.bind runs, bind finds each id in the row, casts it to the field's type
 * and stores it. unbind sets the same fields back to null.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.TagLayout;

/**
 * 女生约会
 */

public class WVDate2Adapter$ViewHolder$$ViewBinder<T extends WVDate2Adapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // All six ids are required, so the item_list_vdate_w row must contain each of them.
        // findRequiredView reports the quoted field name when an id is missing.
        view = (View) finder.findRequiredView(source, R.id.img_p, "field 'imgP'");
        target.imgP = (ImageView) finder.castView(view, R.id.img_p, "field 'imgP'");
        view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = (View) finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
        target.tvHeight = (TextView) finder.castView(view, R.id.tv_height, "field 'tvHeight'");
        view = (View) finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
        target.tvWeight = (TextView) finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = (View) finder.findRequiredView(source, R.id.lr_tag, "field 'lrTag'");
        target.lrTag = (TagLayout) finder.castView(view, R.id.lr_tag, "field 'lrTag'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, releasing the holder's references to the row's views.
        target.imgP = null;
        target.tvAge =null;
        target.tvHeight = null;
        target.tvWeight =null;
        target.tvArea = null;
        target.lrTag = null;
    }
}
