/*
 * Hooks called before and after each integration step of a spring system.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

public abstract interface SpringSystemListener
{
  public abstract void onBeforeIntegrate(BaseSpringSystem paramBaseSpringSystem);
  
  public abstract void onAfterIntegrate(BaseSpringSystem paramBaseSpringSystem);
}
