/** Stand-in for GuideView's Component: a view shown beside the highlighted target of a guide. */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    /** Where the view sits relative to the target. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** How the view lines up along the target's side: its start, end or centre. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    /** Shapes of the highlighted area. */
    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offset in dp, added after placing the view. */
    int getXOffset();

    /** Offset in dp, added after placing the view. */
    int getYOffset();
}
