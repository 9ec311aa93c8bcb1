/*
 * Ties the spring system to display frames: start posts a frame callback, each frame loops the
 * system with the elapsed uptime and posts again, and stop removes the callback.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Loops the spring system once per display frame, with the time since the last frame.
 */
public class ChoreographerSpringLooper extends SpringLooper {
    private final Choreographer mChoreographer = Choreographer.getInstance();
    private boolean mStarted;
    private long mLastTime;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mStarted || mSpringSystem == null) {
                return;
            }
            long currentTime = SystemClock.uptimeMillis();
            // The delta comes from uptimeMillis rather than frameTimeNanos; the first frame
            // measures from the time start was called.
            mSpringSystem.loop(currentTime - mLastTime);
            mLastTime = currentTime;
            // Checked again because loop may have called stop during this frame.
            if (mStarted) {
                mChoreographer.postFrameCallback(mFrameCallback);
            }
        }
    };

    @Override
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mLastTime = SystemClock.uptimeMillis();
        // Removing first keeps at most one callback queued.
        mChoreographer.removeFrameCallback(mFrameCallback);
        mChoreographer.postFrameCallback(mFrameCallback);
    }

    @Override
    public void stop() {
        mStarted = false;
        mChoreographer.removeFrameCallback(mFrameCallback);
    }
}
