/*
 * Shrinks pages to three quarters size as they leave the centre of a ViewPager, while the centred
 * page stays at full size.
 */
package com.lordenia.zy.thirteen.ui.viewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class UltraScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // Scale falls linearly from 1 at position 0 to 0.75 at ±1. For example, at 0.5 it is
        // 0.875. Pages past position 1 are not touched.
        float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

        if (position < 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }else if(position == 0){
            page.setScaleX(1);
            page.setScaleY(1);
        }else if(position <= 1){
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

}
