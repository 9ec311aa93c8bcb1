/*
 * Implements the ViewPager callback by first resetting every property a subclass may touch:
 * rotation, scale, a centred pivot, translation and alpha. Only then does it call onTransform, so
 * an effect set for one position never lingers at another.
 */
package com.lordenia.zy.thirteen.ui.photoviews.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the browser's page animations: each call starts from an untransformed page, then lets
 * the subclass apply its own effect. Pages more than one page away are hidden.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /** Applies the effect to {@code page} at {@code position} (0 current, −1 left, 1 right). */
    protected abstract void onTransform(View page, float position);

    /**
     * Whether pages slide sideways as usual. When false each page is held in place and only the
     * effect moves it.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setTranslationY(0f);
        // With paging disabled this cancels the pager's own sideways offset: a page at position
        // 0.5 in a 1080-pixel-wide pager is moved by -540, so it stays over the current slot.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        // Pages at -1 or beyond, or at 1 or beyond, become invisible. Anything strictly between is
        // fully opaque until onTransform changes it.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
