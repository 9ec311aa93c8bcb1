/*
 * A broadcast receiver whose onReceive returns at once without using the context or the intent.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
