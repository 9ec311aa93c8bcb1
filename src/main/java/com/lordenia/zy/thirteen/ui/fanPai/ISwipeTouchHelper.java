/*
 * Contract for swipe touch handling: intercepting and consuming touch events, notices when a child
 * is appended or changed, a cover-idle query and removing a cover.
 */
package com.lordenia.zy.thirteen.ui.fanPai;

import android.view.MotionEvent;

public abstract interface ISwipeTouchHelper {
  public abstract boolean onInterceptTouchEvent(MotionEvent paramMotionEvent);
  
  public abstract boolean onTouchEvent(MotionEvent paramMotionEvent);
  
  public abstract void onChildAppend();
  
  public abstract void onChildChanged();
  
  public abstract boolean isCoverIdle();
  
  public abstract void removeCover(int paramInt);
}
