package com.lordenia.zy.thirteen.ui.TimePickerView;

import android.view.Gravity;

import com.lordenia.zy.thirteen.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity        the dialog's location on the screen
     * @param isInAnimation  in or out animation, true for in, false for out
     * @return resourceID    animation resource ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                // Only BOTTOM gravity has default enter and exit animations.
                return isInAnimation ? R.anim.dialog_enter : R.anim.dialog_exit;
        }

        // Callers must treat -1 as "no animation" rather than a resource ID.
        return INVALID;
    }
}
