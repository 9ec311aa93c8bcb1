/*
 * Application subclass that initializes UMConfigure once per process, after the base onCreate has
 * run.
 */
package com.lordenia.zy.thirteen;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class UMApp
  extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    UMConfigure.init(this, 1, null);
  }
}
