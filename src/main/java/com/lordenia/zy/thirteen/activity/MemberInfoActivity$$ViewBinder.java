/*
 * Binds MemberInfoActivity's annotated view fields to the views of an inflated layout, and routes
 * clicks on three of them to the activity's onViewClicked. The activity's call to ButterKnife.bind
 * must come before any code that reads these fields. unbind clears the fields again. Every view is
 * required: a missing id stops binding instead of leaving a null field.
 */
package com.lordenia.zy.thirteen.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordenia.zy.thirteen.R;

public class MemberInfoActivity$$ViewBinder<T extends com.lordenia.zy.thirteen.activity.MemberInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks up the id in the source. If the view is absent, the description
        // string becomes part of the error message, so it names both the field and the click
        // method that depend on this id.
        view = finder.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
        target.imgHeader = finder.castView(view, R.id.img_header, "field 'imgHeader'");
        // Each click listener captures the final target and forwards the clicked view, so one
        // onViewClicked can switch on the view id. The debouncing base class drops rapid repeated
        // clicks instead of passing each one through.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.photo_wall, "field 'photoWall'");
        target.photoWall = finder.castView(view, R.id.photo_wall, "field 'photoWall'");
        view = finder.findRequiredView(source, R.id.lr_img, "field 'lrImg' and method 'onViewClicked'");
        target.lrImg = finder.castView(view, R.id.lr_img, "field 'lrImg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.tv_high, "field 'tvHigh'");
        target.tvHigh = finder.castView(view, R.id.tv_high, "field 'tvHigh'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
        target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lr_photo, "field 'lr_photo'");
        target.lr_photo = finder.castView(view, R.id.lr_photo, "field 'lr_photo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's references to the layout's views. Any
        // field read after this point is null.
        target.imgHeader = null;
        target.nickName = null;
        target.userName = null;
        target.photoWall = null;
        target.lrImg = null;
        target.tvAddress = null;
        target.tvAge = null;
        target.tvHigh = null;
        target.tvWeight = null;
        target.tvAdd = null;
        target.lr_photo = null;
    }
}
