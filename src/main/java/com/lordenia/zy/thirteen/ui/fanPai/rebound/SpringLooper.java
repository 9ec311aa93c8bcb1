/*
 * Holds the spring system that is attached through setSpringSystem, and leaves it to each subclass
 * to decide how start and stop schedule the stepping.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

/**
 * Drives a spring system: while started it calls the system's loop once per step or frame.
 */
public abstract class SpringLooper {
    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
