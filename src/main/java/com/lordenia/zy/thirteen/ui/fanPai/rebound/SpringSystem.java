/*
 * A spring system can only be built through create(), which always pairs it with a new
 * ChoreographerSpringLooper, because the constructor is private.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

/**
 * A spring system stepped by the display's frames.
 */
public class SpringSystem extends BaseSpringSystem {

    public static SpringSystem create() {
        return new SpringSystem(new ChoreographerSpringLooper());
    }

    private SpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }
}
