/*
 * Builds the guide layer for one step of the men's dates-page guide: getView inflates layer_guide
 * and sets its text by tv, and the other methods place the layer below its target, centred, offset
 * by 10.
 */
package com.lordenia.zy.thirteen.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.lordenia.zy.thirteen.R;

/**
 * 首次进入约会页的引导（男生）：觅约一步，setTv(1) 为救我一步。
 */
public class DateComponent implements Component {
    /** Which step of the guide this is: 1 the save-me tab, anything else the dates tab. */
    private int tv = 0;

    /**
     * Call before the guide shows; tv is read only when getView inflates the layer.
     */
    public void setTv(int tv) {
        this.tv = tv;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the layer root's own layout params are not applied.
        View view = inflater.inflate(R.layout.layer_guide, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        // Only 1 is tested, so 0 or any other value gives the dates text.
        if (tv == 1) {
            tvGuide.setText("救我：发布你的求助，或报名帮别人解围");
        } else {
            tvGuide.setText("觅约：十三官方发布的约会，报名成功后客服为你牵线");
        }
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
