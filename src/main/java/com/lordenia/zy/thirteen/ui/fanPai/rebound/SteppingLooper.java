/*
 * Drives the spring system from caller-supplied frame durations instead of real time, adding them
 * onto a private clock that start resets to zero.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

public class SteppingLooper
  extends SpringLooper
{
  private boolean mStarted;
  private long mLastTime;
  
  public void start()
  {
    mStarted = true;
    mLastTime = 0L;
  }
  
  public boolean step(long frameTime)
  {
    if ((mSpringSystem == null) || (!mStarted)) {
      return false;
    }
    long currentTime = mLastTime + frameTime;
    
    mSpringSystem.loop(currentTime);
    mLastTime = currentTime;
    return mSpringSystem.getIsIdle();
  }
  
  public void stop()
  {
    mStarted = false;
  }
}
