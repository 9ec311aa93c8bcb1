/** Stand-in for Umeng's common SDK set-up: nothing is collected or sent from this device. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /** Would start Umeng analytics; the stand-in has no analytics to start. */
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
