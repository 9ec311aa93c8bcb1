/*
 * Puts a ScrollView in the pull container; since PullToRefreshBase forwards added children into
 * it, the content scrolls inside the ScrollView. scrollTo is sent on to the inner ScrollView, and
 * the two fullScroll helpers post their scroll to run after the work already queued on the UI
 * thread.
 */
package com.lordenia.zy.thirteen.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView. Its one child, from XML or addView, goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    /** Scrolls the content, not this container (callers use scrollTo(0, 0) to go back to the top). */
    @Override
    public void scrollTo(int x, int y) {
        // The check covers any call made before the constructor has stored the refreshable view.
        if (getRefreshableView() != null) {
            getRefreshableView().scrollTo(x, y);
        }
    }

    /** Scrolls to the bottom once the content just changed has been laid out. */
    public void mfullScroll() {
        // Posting lets the queued layout run first, so fullScroll sees the content's new height.
        post(new Runnable() {
            @Override
            public void run() {
                getRefreshableView().fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** Scrolls to the top once the content just changed has been laid out. */
    public void nfullScroll() {
        post(new Runnable() {
            @Override
            public void run() {
                getRefreshableView().fullScroll(View.FOCUS_UP);
            }
        });
    }
}
