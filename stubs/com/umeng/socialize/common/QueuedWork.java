/** Stand-in for Umeng's share work queue switch; the stand-in runs no share work in a pool. */
package com.umeng.socialize.common;

public class QueuedWork {

    public static boolean isUseThreadPool = true;
}
