/** Stand-in for EaseUI's contact list view; the app uses its own copy (MyEaseContactList) and names only this class. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EaseContactList extends RelativeLayout {

    public EaseContactList(Context context, AttributeSet attrs) {
        // No list or side bar is added, unlike EaseUI's.
        super(context, attrs);
    }
}
