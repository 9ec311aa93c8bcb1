/*
 * Builds the profile-page hint as a code-made TextView and places it below its target, aligned to
 * the target's end edge, offset by 10.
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
 * 第一次进入 "我的" 的引导提示, 显示在 "编辑资料" 下方。
 */
public class InfoComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // White 16sp two-line text; the end gravity keeps both lines flush with the right edge.
        TextView hint = new TextView(inflater.getContext());
        hint.setText("点击这里编辑资料\n完善资料更容易被喜欢哦");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setGravity(Gravity.END);
        return hint;
    }

    @Override
    public int getAnchor() {
        // Below the target, with the end fit of the other code-made hints.
        return Component.ANCHOR_BOTTOM;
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
        return 10;
    }
}
