/*
 * Gives ViewPager pages a depth effect. As a page moves away from position 0, the centred page, it
 * shrinks, turns about its vertical axis and slides back toward the centre.
 */
package com.lordenia.zy.thirteen.ui.viewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 渐变动画
 */
public class UltraDepthScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_ROTATION = 30f;

    @Override
    public void transformPage(View view, float position) {
        // At position 0, scale is 1 and rotation is 0. At ±0.5, scale is 0.75, rotation is 15
        // degrees and the shift is 0.095 of the width. Pages past position 1 are left unchanged.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        float rotation = MAX_ROTATION * Math.abs(position);
        if(position <= 0f) {
            // A negative position gives a positive shift, so pages on the left are pulled toward
            // the centre.
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            view.setPivotY(0.5f * view.getHeight());
            view.setPivotX(0.5f * view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(rotation);
        }else if(position <= 1f){
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            view.setPivotY(0.5f * view.getHeight());
            view.setPivotX(0.5f * view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The rotation sign is flipped here, so right-hand pages turn the opposite way to
            // left-hand ones.
            view.setRotationY(-rotation);
        }
    }
}
