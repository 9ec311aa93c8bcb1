/*
 * Adds six centred circle views, 64 dp across, and drives them with one endless AnimatorSet: each
 * circle grows to six times its size while fading to clear over three seconds, with starts
 * staggered so a new ring begins every half second. Start and stop are guarded by
 * animationRunning, so repeated calls do nothing.
 */
package com.lordenia.zy.thirteen.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that, while running, draws circles growing out of its centre and fading away,
 * behind whatever it holds.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 6;
    private static final int DURATION = 3000;
    private static final float MAX_SCALE = 6f;
    private static final int RIPPLE_COLOR = 0xFFFF5A7E;

    private final List<View> rippleViews = new ArrayList<>();
    private final AnimatorSet animatorSet = new AnimatorSet();
    private boolean animationRunning;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 32 dp in pixels; at density 2.0 this is 64 px, so each circle view is 128 px square
        // before scaling.
        int radius = (int) (32 * getResources().getDisplayMetrics().density);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new RippleView(context);
            LayoutParams params = new LayoutParams(2 * radius, 2 * radius);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Behind the layout's own children.
            addView(ripple, i, params);
            // Hidden until startRippleAnimation, so a stopped layout shows only its own children.
            ripple.setVisibility(INVISIBLE);
            rippleViews.add(ripple);
            // Spreads the starts evenly over one cycle: with DURATION 3000 and 6 ripples, i = 0..5
            // gives delays of 0, 500, ..., 2500 ms.
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        animatorSet.playTogether(animators);
    }

    private static Animator repeating(ObjectAnimator animator, long delay) {
        // The start delay applies only before the first run; repeats restart at once, and because
        // every animator shares one duration the stagger holds across cycles.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (animationRunning) return;
        for (View ripple : rippleViews) {
            ripple.setVisibility(VISIBLE);
        }
        animatorSet.start();
        animationRunning = true;
    }

    public void stopRippleAnimation() {
        if (!animationRunning) return;
        // cancel leaves each circle at its current scale and alpha; hiding the circles afterwards
        // keeps that frozen state from showing.
        animatorSet.cancel();
        for (View ripple : rippleViews) {
            ripple.setVisibility(INVISIBLE);
        }
        animationRunning = false;
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    /** One filled circle. */
    private static class RippleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RippleView(Context context) {
            super(context);
            paint.setColor(RIPPLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the whole view; the visible growth comes from scaleX and scaleY, not from a
            // changing radius.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
