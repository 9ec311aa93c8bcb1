/*
 * Holds the two numbers that describe one spring; both fields are public and mutable, and the
 * shown code checks neither for range.
 */
package com.lordenia.zy.thirteen.ui.fanPai.rebound;

/**
 * Tension and friction of a spring: more tension pulls harder to the end value, more friction
 * damps the bounce.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
