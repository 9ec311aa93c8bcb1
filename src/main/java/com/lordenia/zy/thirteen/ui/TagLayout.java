/*
 * A RadioGroup that measures and places its children through TagLayout1's static flow helpers
 * instead of stacking them, while keeping RadioGroup's rule of one checked child.
 */
package com.lordenia.zy.thirteen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup whose children wrap onto rows like {@link TagLayout1}, so a long list of tag
 * RadioButtons (or plain TextViews) fits the width and one tag at a time can be checked.
 */
public class TagLayout extends RadioGroup {

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helpers cast child params to MarginLayoutParams, which holds here because
        // RadioGroup's layout params extend LinearLayout's, and those carry margins.
        int[] size = TagLayout1.measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TagLayout1.layoutFlow(this, r - l);
    }
}
