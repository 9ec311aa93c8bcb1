/*
 * Abstract base for a card: subclasses supply the card's view through getView, while this class
 * keeps the Context and the default swipe, dismiss and rotation settings.
 */
package com.lordenia.zy.thirteen.fragment.fanPai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardItem {
    public abstract View getView(View convertView, ViewGroup parent);
    protected Context mContext;
    boolean fastDismissAllowed = true;

    public BaseCardItem(Context context) {
        mContext = context;
    }

    // bit flags for the allowed swipe and dismiss directions
    int swipeDir = 15;
    /**
     * 15 sets the four lowest bits, so both masks start with every flag turned on.
     */
    int dismissDir = 15;
    int maxRotation = 8;

}
