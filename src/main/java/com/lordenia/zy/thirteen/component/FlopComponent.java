/*
 * Builds the first-swipe hint as a plain TextView in code and places it above its target, aligned
 * to the target's end edge.
 */
package com.lordenia.zy.thirteen.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;

/**
 * 第一次翻牌的引导提示, 显示在 "喜欢" 按钮上方。
 */
public class FlopComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Made in code, not from a layout: white 16sp text, aligned to the end so its lines match
        // the button's right side.
        TextView hint = new TextView(inflater.getContext());
        hint.setText("右滑喜欢, 左滑跳过\n也可以点击下方的按钮");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setGravity(Gravity.END);
        return hint;
    }

    @Override
    public int getAnchor() {
        // ANCHOR_TOP puts the hint above its target, unlike the hints that sit below.
        return Component.ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Negative, where the hints anchored below use 10.
        return -10;
    }
}
