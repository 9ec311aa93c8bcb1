/*
 * Builds the save-me page guide from layer_guide with one fixed text, placed above the publish
 * button, centred, offset by 10.
 */
package com.lordenia.zy.thirteen.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.lordenia.zy.thirteen.R;

/**
 * 救我页的引导：发布救我的按钮。
 */
public class SaveComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the layer's root layout params are not used.
        View view = inflater.inflate(R.layout.layer_guide, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        tvGuide.setText("点这里发布救我");
        return view;
    }

    @Override
    public int getAnchor() {
        // Above the button, unlike the dates-page steps, which sit below their targets.
        return Component.ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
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
