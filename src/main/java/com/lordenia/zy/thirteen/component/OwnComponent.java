/*
 * Builds the last step of the dates-page guide from layer_guide with one fixed text, placed below
 * its target, centred, offset by 10.
 */
package com.lordenia.zy.thirteen.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.lordenia.zy.thirteen.R;

/**
 * 约会页引导的最后一步：专属。
 */
public class OwnComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params in layer_guide are not applied.
        View view = inflater.inflate(R.layout.layer_guide, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        // Fixed text, so unlike the two dates components this one has no setTv.
        tvGuide.setText("专属：至尊会员专享的约会，点此查看");
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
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
