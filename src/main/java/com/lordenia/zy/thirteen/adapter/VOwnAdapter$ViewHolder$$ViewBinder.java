/*
 * Binds the eight row views of VOwnAdapter.ViewHolder. ButterKnife.bind, called in the holder's
 * constructor, finds this class by its name and calls bind. bind looks up each id in the inflated
 * row, checks its type and stores it in the matching holder field. unbind clears those same fields
 * again.
 */
package com.lordenia.zy.thirteen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

/**
 * 女生约会
 */

public class VOwnAdapter$ViewHolder$$ViewBinder<T extends VOwnAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every id here is required, so the item_list_vdate row must contain all of them.
        // findRequiredView reports the quoted field description when an id is absent, and castView
        // then checks that the found view matches the field's type.
        view = (View) finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'");
        target.imgHeader = (ImageView) finder.castView(view, R.id.img_header, "field 'imgHeader'");
        view = (View) finder.findRequiredView(source, R.id.iv_tuijian, "field 'ivTuijian'");
        target.ivTuijian = (ImageView) finder.castView(view, R.id.iv_tuijian, "field 'ivTuijian'");
        view = (View) finder.findRequiredView(source, R.id.tv_img_count, "field 'tvImgCount'");
        target.tvImgCount = (TextView) finder.castView(view, R.id.tv_img_count, "field 'tvImgCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_jieshao, "field 'tvJieshao'");
        target.tvJieshao = (TextView) finder.castView(view, R.id.tv_jieshao, "field 'tvJieshao'");
        view = (View) finder.findRequiredView(source, R.id.rl_photo, "field 'rl_photo'");
        target.rl_photo = (RelativeLayout) finder.castView(view, R.id.rl_photo, "field 'rl_photo'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the holder no longer references the row's views.
        target.imgHeader = null;
        target.ivTuijian = null;
        target.tvImgCount = null;
        target.tvTitle = null;
        target.tvNum = null;
        target.tvArea = null;
        target.tvJieshao = null;
        target.rl_photo = null;
    }
}
