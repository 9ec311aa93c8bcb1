/*
 * Gives chat screens a back handler that finishes the screen and a short toast helper.
 */
package com.lordenia.zy.thirteen.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the chat screens.
 */
public class HXBaseActivity extends FragmentActivity {

    /** Target of the title bar's back button. */
    public void back(View view) {
        // Public with a View parameter, the form a layout's onClick attribute needs.
        finish();
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
