/*
 * Measures and places children in rows. measureFlow adds up widths with an 8 dp gap until the next
 * child would pass the available width, then starts a new row, and reports the widest row and the
 * summed row heights; layoutFlow repeats the same walk over the measured sizes to place each
 * child. Both skip GONE children and count margins, and the layout-param overrides give every
 * child MarginLayoutParams, which both helpers cast to.
 */
package com.lordenia.zy.thirteen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children (tag CheckBoxes or TextViews) are placed left to right and wrap onto a new
 * row when the width runs out. The static helpers also lay out {@link TagLayout}.
 */
public class TagLayout1 extends ViewGroup {

    public TagLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutFlow(this, r - l);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Space kept between tags, across and down. */
    private static int gap(ViewGroup group) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                group.getResources().getDisplayMetrics());
    }

    /** Measures the children and returns the group's {width, height}. */
    static int[] measureFlow(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
        int gap = gap(group);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - group.getPaddingLeft() - group.getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hMargins = lp.leftMargin + lp.rightMargin;
            // The width is bounded by the parent's spec less padding and margins; the height uses
            // an UNSPECIFIED spec, so each child takes its natural height.
            child.measure(getChildMeasureSpec(widthMeasureSpec,
                    group.getPaddingLeft() + group.getPaddingRight() + hMargins, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            int w = child.getMeasuredWidth() + hMargins;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first item on a row never wraps, so a child wider than maxWidth still gets a row
            // of its own. With maxWidth 300, a gap of 16 px and widths 120, 120, 120, the row is
            // 256 after two, and 256 + 16 + 120 = 392 > 300, so the third starts row two.
            if (rowWidth > 0 && rowWidth + gap + w > maxWidth) {
                height += rowHeight + gap;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? gap : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children the height is
        // just the vertical padding.
        height += rowHeight + group.getPaddingTop() + group.getPaddingBottom();
        usedWidth += group.getPaddingLeft() + group.getPaddingRight();
        // resolveSize caps the wanted size at an AT_MOST limit and returns the given size under
        // EXACTLY.
        return new int[]{resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec)};
    }

    /** Places the measured children in rows within the given width. */
    static void layoutFlow(ViewGroup group, int width) {
        int gap = gap(group);
        int right = width - group.getPaddingRight();
        int x = group.getPaddingLeft();
        int y = group.getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap test as measureFlow, made against the right padding edge, since x
            // already includes the gap; the two must stay in step or rows are measured one way and
            // placed another.
            if (x > group.getPaddingLeft() && x + w > right) {
                x = group.getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Margins offset the child inside its slot; the slot itself is w wide, both margins
            // included.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
