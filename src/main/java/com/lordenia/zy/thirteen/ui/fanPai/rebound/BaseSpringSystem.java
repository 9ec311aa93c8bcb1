/*
 * Runs the springs created through it. activateSpring puts a spring in the active set and starts
 * the looper if the system was idle. The looper then calls loop each frame, and loop advances the
 * active springs and stops the looper once none remain. Springs are looked up by id, so only
 * springs created here can be activated.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the springs it made and advances the moving ones each time its looper calls loop. The
 * looper runs only while some spring moves.
 */
public class BaseSpringSystem {
    private final Map<String, Spring> mSpringRegistry = new HashMap<>();
    /**
     * Copy-on-write, so advance can remove springs while it iterates over the set.
     */
    private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
    private final SpringLooper mSpringLooper;
    private boolean mIdle = true;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        mSpringLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public Spring createSpring() {
        Spring spring = new Spring(this);
        mSpringRegistry.put(spring.getId(), spring);
        return spring;
    }

    /** Moves every active spring on by ellapsedMillis; springs at rest leave the active set. */
    void advance(double ellapsedMillis) {
        for (Spring spring : mActiveSprings) {
            if (spring.systemShouldAdvance()) {
                spring.advance(ellapsedMillis / 1000.0);
            } else {
                // A spring leaves the set one loop after it comes to rest, because its last
                // advance still runs to report the rest.
                mActiveSprings.remove(spring);
            }
        }
    }

    public void loop(double ellapsedMillis) {
        advance(ellapsedMillis);
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        if (mIdle) {
            mSpringLooper.stop();
        }
    }

    void activateSpring(String springId) {
        Spring spring = mSpringRegistry.get(springId);
        if (spring == null) {
            return;
        }
        mActiveSprings.add(spring);
        if (getIsIdle()) {
            mIdle = false;
            mSpringLooper.start();
        }
    }
}
