/*
 * Binds the six views of WVDateAdapter.ViewHolder, including the TagLayout for tags and the
 * LinearLayout whose size the adapter sets. bind looks up each id in the row, casts it to the
 * field's type and stores it in the holder. unbind clears those fields.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.ui.TagLayout;

/**
 * 女生约会
 */

public class WVDateAdapter$ViewHolder$$ViewBinder<T extends WVDateAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each id is required, so the item_list_wvdate row must hold all six. A missing id makes
        // findRequiredView report the quoted field name.
        view = (View) finder.findRequiredView(source, R.id.img_w_date, "field 'imgWDate'");
        target.imgWDate = (ImageView) finder.castView(view, R.id.img_w_date, "field 'imgWDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
        target.tvImgCount = (TextView) finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = (View) finder.findRequiredView(source, R.id.lr_m, "field 'lrM'");
        target.lrM = (TagLayout) finder.castView(view, R.id.lr_m, "field 'lrM'");
        view = (View) finder.findRequiredView(source, R.id.lr_item, "field 'lrItem'");
        target.lrItem = (LinearLayout) finder.castView(view, R.id.lr_item, "field 'lrItem'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, so the holder stops referencing the row's views.
        target.imgWDate = null;
        target.tvImgCount =null;
        target.tvTitle = null;
        target.tvAge =null;
        target.lrM = null;
        target.lrItem = null;
    }
}
