/*
 * Wraps one Drawl in a FrameLayout so a screen can hand it an existing frame through
 * setParentView, which adds this wrapper there at full size.
 */
package com.lordenia.zy.thirteen.ui.shoushiPsw;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of the gesture pad (Drawl), centred in the frame it is put into. The app only uses mode
 * 2: every drawn pattern goes to the callback, and the caller checks it against the saved one
 * (preference "s_psw").
 */
public class GuestureLockView extends FrameLayout {

    /**
     * mode is neither stored nor read here; the callback goes straight to the Drawl.
     */
    public GuestureLockView(int mode, Context context, Drawl.GestureCallBack callBack) {
        super(context);
        // Drawl measures itself square within the full-size frame, and Gravity.CENTER centres that
        // square.
        addView(new Drawl(context, callBack), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Puts the pad into the given frame, filling it. */
    public void setParentView(FrameLayout parent) {
        parent.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
