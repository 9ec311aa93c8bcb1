/*
 * Moves one value toward an end value as a damped spring. The setters change the position or
 * target and activate the spring in its system. The system then calls advance each frame, which
 * integrates in 1ms steps and notifies listeners. mWasAtRest carries the rest state between
 * frames, so the activate and at-rest notices are sent once per movement.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving one value from where it is to its end value. The spring system advances
 * it in small fixed time steps and tells its listeners of each update and of coming to rest.
 */
public class Spring {
    /**
     * Caps one frame's time at 64ms, so at most 64 solver steps run after a long pause.
     */
    private static final double MAX_DELTA_TIME_SEC = 0.064;
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    private static final double REST_THRESHOLD = 0.005;

    /**
     * Shared counter giving ids "spring:0", "spring:1" and so on, which the system uses as
     * registry keys.
     */
    private static int ID = 0;

    private final BaseSpringSystem mSpringSystem;
    private final String mId;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();
    private SpringConfig mSpringConfig;
    private double mPosition;
    private double mVelocity;
    private double mEndValue;
    private double mTimeAccumulator;
    private boolean mWasAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
        mId = "spring:" + ID++;
    }

    public String getId() {
        return mId;
    }

    public Spring setSpringConfig(SpringConfig springConfig) {
        mSpringConfig = springConfig;
        return this;
    }

    /** Puts the spring at value, at rest there. */
    public Spring setCurrentValue(double value) {
        mPosition = value;
        mEndValue = value;
        mVelocity = 0;
        mSpringSystem.activateSpring(getId());
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public double getCurrentValue() {
        return mPosition;
    }

    /** Sets where the spring goes; it starts moving on the system's next loop. */
    public Spring setEndValue(double endValue) {
        // An unchanged target on a resting spring does nothing; any other call puts the spring in
        // the active set.
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        mEndValue = endValue;
        mSpringSystem.activateSpring(getId());
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_THRESHOLD && Math.abs(mEndValue - mPosition) <= REST_THRESHOLD;
    }

    /** Stops the spring where its end value is. */
    public Spring setAtRest() {
        mPosition = mEndValue;
        mVelocity = 0;
        return this;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    boolean systemShouldAdvance() {
        return !isAtRest() || !mWasAtRest;
    }

    /** Moves the spring on by realDeltaTime seconds. */
    void advance(double realDeltaTime) {
        boolean isAtRest = isAtRest();
        // Checked before integrating, so a resting spring that has already reported its rest does
        // no work.
        if (isAtRest && mWasAtRest) {
            return;
        }
        // Time under one step carries over to the next frame: a 16.7ms frame runs 16 steps and
        // keeps about 0.7ms.
        mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
            mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
            // Velocity is updated before position (semi-implicit Euler). At position 1 with end 0
            // and no velocity, the acceleration is -tension.
            double acceleration = mSpringConfig.tension * (mEndValue - mPosition) - mSpringConfig.friction * mVelocity;
            mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
            mPosition += mVelocity * SOLVER_TIMESTEP_SEC;
        }
        boolean notifyActivate = false;
        boolean notifyAtRest = false;
        if (isAtRest()) {
            // Snaps exactly to the end value once within REST_THRESHOLD of it.
            setAtRest();
            notifyAtRest = true;
        }
        if (mWasAtRest) {
            mWasAtRest = false;
            notifyActivate = true;
        }
        if (notifyAtRest) {
            mWasAtRest = true;
        }
        // Each listener gets activate, then update, then at rest, in that order. A spring that
        // starts and settles within one frame sends both notices.
        for (SpringListener listener : mListeners) {
            if (notifyActivate) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
