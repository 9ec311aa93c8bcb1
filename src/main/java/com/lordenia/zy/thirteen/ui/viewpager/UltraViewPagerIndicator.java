/*
 * Draws a row or column of dots inside this view's own bounds, one per real page of the owning
 * pager, with the current page's dot in the focus colour or drawable. Each setter stores a value
 * and calls invalidate, so the next onDraw picks it up. build hands the indicator to the pager's
 * attachIndicator. onDraw asks the pager for getRealCount and getCurrentItem on every pass, so
 * each redraw shows the page that is current at that moment.
 */
package com.lordenia.zy.thirteen.ui.viewpager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * The dots drawn over an {@link UltraViewPager}, one per real page with the current one
 * highlighted. Every setter returns the indicator so calls can be chained; build() puts it on the
 * pager, and setters called later still apply, as the dots are drawn from the current settings.
 */
public class UltraViewPagerIndicator extends View {

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    /**
     * 0, the default, means no drawable, and the dot is drawn as a circle in focusColor;
     * normalResId works the same way with normalColor.
     */
    private int focusResId;
    private int normalResId;
    /**
     * In px. The constructor sets 3 dp truncated to an int, so density 2.0 gives 6 and density 1.5
     * gives 4 (from 4.5).
     */
    private int radius;
    private int indicatorPadding;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    /**
     * Only the margins on the side the gravity points to are used; a centred axis uses both and
     * centres the dots in the space between them.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;

    /**
     * Package-private, so only code in this package creates it; the pager's context supplies
     * resources and drawables.
     */
    UltraViewPagerIndicator(UltraViewPager pager) {
        super(pager.getContext());
        this.pager = pager;
        radius = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        this.orientation = orientation;
        invalidate();
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        invalidate();
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
        return this;
    }

    /** Drawable for the current page's dot; 0 draws a circle in the focus colour. */
    public UltraViewPagerIndicator setFocusResId(int focusResId) {
        this.focusResId = focusResId;
        invalidate();
        return this;
    }

    /** Drawable for the other dots; 0 draws circles in the normal colour. */
    public UltraViewPagerIndicator setNormalResId(int normalResId) {
        this.normalResId = normalResId;
        invalidate();
        return this;
    }

    /** Radius of a dot in px. */
    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    /** Space between two dots in px. */
    public UltraViewPagerIndicator setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
        return this;
    }

    /** Where the row of dots sits over the pager, as {@link Gravity} flags. */
    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    /** Distance in px of the dots from the pager's edges. */
    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
        return this;
    }

    /** Shows the indicator on its pager. */
    public void build() {
        pager.attachIndicator(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        // With no pages or no positive radius nothing is drawn, which also keeps a count of 0 from
        // giving a negative length below.
        if (count == 0 || radius <= 0) return;
        int current = pager.getCurrentItem();
        boolean horizontal = orientation == UltraViewPager.Orientation.HORIZONTAL;
        int diameter = 2 * radius;
        // Total run of the dots along the main axis. For example, 4 pages, radius 6 and padding 8
        // give 4*12 + 3*8 = 72.
        int length = count * diameter + (count - 1) * indicatorPadding;
        // Horizontally that box is 72 wide and 12 high; vertically the two values swap.
        int boxWidth = horizontal ? length : diameter;
        int boxHeight = horizontal ? diameter : length;

        int left;
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity == Gravity.LEFT || horizontalGravity == Gravity.START) {
            left = marginLeft;
        } else if (horizontalGravity == Gravity.RIGHT || horizontalGravity == Gravity.END) {
            left = getWidth() - marginRight - boxWidth;
        } else {
            // Centred between the margins. For example, width 400, margins 10 and 10 and box 72
            // give 10 + (400 - 20 - 72) / 2 = 164.
            left = marginLeft + (getWidth() - marginLeft - marginRight - boxWidth) / 2;
        }
        int top;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.TOP) {
            top = marginTop;
        } else if (verticalGravity == Gravity.BOTTOM) {
            // Bottom-aligned. For example, height 300, bottom margin 20 and box 12 give top 268.
            top = getHeight() - marginBottom - boxHeight;
        } else {
            top = marginTop + (getHeight() - marginTop - marginBottom - boxHeight) / 2;
        }

        for (int i = 0; i < count; i++) {
            // Offset of dot i along the main axis. With the numbers above, i = 2 gives 2 * (12 +
            // 8) = 40.
            int step = i * (diameter + indicatorPadding);
            int x = horizontal ? left + step : left;
            int y = horizontal ? top : top + step;
            // Only the dot whose index equals the pager's current item is highlighted; if no index
            // matches, every dot is drawn normal.
            boolean focused = i == current;
            int resId = focused ? focusResId : normalResId;
            if (resId != 0) {
                // The drawable is loaded again on every draw and stretched to the dot's
                // diameter-sized square.
                Drawable drawable = getContext().getDrawable(resId);
                drawable.setBounds(x, y, x + diameter, y + diameter);
                drawable.draw(canvas);
            } else {
                paint.setColor(focused ? focusColor : normalColor);
                // (x, y) is the square's top-left corner, so the circle's centre lies one radius
                // in from it on both axes.
                canvas.drawCircle(x + radius, y + radius, radius, paint);
            }
        }
    }
}
