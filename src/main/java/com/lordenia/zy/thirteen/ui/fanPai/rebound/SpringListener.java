/*
 * Callbacks a spring reports to: each update, coming to rest, activation and end-state changes.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

public abstract interface SpringListener
{
  public abstract void onSpringUpdate(Spring paramSpring);
  
  public abstract void onSpringAtRest(Spring paramSpring);
  
  public abstract void onSpringActivate(Spring paramSpring);
  
  public abstract void onSpringEndStateChange(Spring paramSpring);
}
