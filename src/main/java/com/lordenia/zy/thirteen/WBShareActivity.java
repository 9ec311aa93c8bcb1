/*
 * Activity that keeps all of WBShareCallBackActivity's behavior and adds nothing.
 */
package com.lordenia.zy.thirteen;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * This exists only to provide a concrete class in this package.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
