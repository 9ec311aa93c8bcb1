/** Stand-in for Umeng's Weibo share return screen; no Weibo app returns to this device. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
