/*
 * Drives the cover card of a StackCardsView. Touch events set the drag state, drag moves and tilts
 * the cover, and release chooses between a fly-out animation and a spring back. Every position
 * change goes through moveCover, so the stack's listeners hear of it. mDragging, mDismissing and
 * the spring together decide isCoverIdle, which the stack checks before rebuilding; when the
 * spring rests the stack is told, so it can run a held-back rebuild.
 */
package com.lordenia.zy.thirteen.ui.fanPai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.lordenia.zy.thirteen.ui.fanPai.rebound.Spring;
import com.lordenia.zy.thirteen.ui.fanPai.rebound.SpringConfig;
import com.lordenia.zy.thirteen.ui.fanPai.rebound.SpringListener;
import com.lordenia.zy.thirteen.ui.fanPai.rebound.SpringSystem;

/**
 * Moves the cover of a StackCardsView with the finger. On release past a third of the stack's
 * width in a direction the cover may be dismissed in (or on a quick fling, where the item allows
 * it) the cover flies out that way; otherwise a spring brings it back.
 */
class SwipeTouchHelper implements ISwipeTouchHelper, SpringListener {
    private static final int DISMISS_DURATION = 300;

    private final StackCardsView mCardsView;
    private final Spring mSpring;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private View mCover;
    private float mDownX, mDownY;
    private boolean mCanDrag;
    private boolean mDragging;
    private boolean mDismissing;
    /** Where the cover was let go; the spring takes it back from there to 0. */
    private float mReleaseX, mReleaseY, mReleaseRotation;

    SwipeTouchHelper(StackCardsView cardsView) {
        mCardsView = cardsView;
        ViewConfiguration configuration = ViewConfiguration.get(cardsView.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        // Eight times the platform minimum, so only a clearly quick flick counts as a fling.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        mSpring = SpringSystem.create().createSpring();
        // The spring value runs from 1 at release to 0 at rest and serves as a factor on the
        // release offsets in onSpringUpdate.
        mSpring.setSpringConfig(new SpringConfig(300, 22));
        mSpring.addListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is not intercepted so the cards receive it; the stack takes over only
                // on a move past the slop.
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (mCanDrag && !mDragging && pastSlop(ev)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Returning true on a down on the cover keeps the rest of the gesture coming to
                // this view.
                return mCanDrag;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (mCanDrag && !mDragging && pastSlop(ev)) {
                    mDragging = true;
                }
                if (mDragging) {
                    drag(ev.getX() - mDownX, ev.getY() - mDownY);
                }
                return mCanDrag;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                boolean handled = mCanDrag;
                if (mDragging) {
                    // A fling is considered only on ACTION_UP; a cancel is decided by distance
                    // alone.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                mCanDrag = false;
                mDragging = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                return handled;
            default:
                return mCanDrag;
        }
    }

    /** A drag may start only on the cover, and only while it is at rest. */
    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        // A drag also needs the cover to allow some swipe direction. The hit test uses the cover's
        // layout bounds, so its translation and rotation are not counted.
        mCanDrag = mCover != null && isCoverIdle() && mCardsView.getSwipeDirection() != 0
                && ev.getX() >= mCover.getLeft() && ev.getX() <= mCover.getRight()
                && ev.getY() >= mCover.getTop() && ev.getY() <= mCover.getBottom();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
    }

    private boolean pastSlop(MotionEvent ev) {
        return Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
    }

    private void drag(float dx, float dy) {
        int swipe = mCardsView.getSwipeDirection();
        // An offset along a direction the item does not allow is dropped. For example, with
        // SWIPE_LEFT alone, a rightward move leaves the cover in place.
        if ((dx < 0 && (swipe & StackCardsView.SWIPE_LEFT) == 0) || (dx > 0 && (swipe & StackCardsView.SWIPE_RIGHT) == 0)) {
            dx = 0;
        }
        if ((dy < 0 && (swipe & StackCardsView.SWIPE_UP) == 0) || (dy > 0 && (swipe & StackCardsView.SWIPE_DOWN) == 0)) {
            dy = 0;
        }
        // The tilt grows with the horizontal offset. With width 900 the dismiss distance is 300,
        // so a 150px drag with max rotation 20 tilts 10 degrees, and any drag past 300px tilts the
        // full 20.
        moveCover(dx, dy, mCardsView.getMaxRotation() * clamp(dx / dismissDistance()));
    }

    private void moveCover(float x, float y, float rotation) {
        mCover.setTranslationX(x);
        mCover.setTranslationY(y);
        mCover.setRotation(rotation);
        int direction = direction(x, y);
        // Progress is measured along the dominant axis only. Dragging 150 right and 40 down on a
        // 900px stack reports SWIPE_RIGHT with progress 0.5.
        float distance = direction == StackCardsView.SWIPE_LEFT || direction == StackCardsView.SWIPE_RIGHT ? x : y;
        mCardsView.onCoverScrolled(mCover, Math.abs(clamp(distance / dismissDistance())), direction);
    }

    private void release(boolean up) {
        float x = mCover.getTranslationX();
        float y = mCover.getTranslationY();
        int direction = direction(x, y);
        boolean horizontal = direction == StackCardsView.SWIPE_LEFT || direction == StackCardsView.SWIPE_RIGHT;
        float distance = Math.abs(horizontal ? x : y);
        boolean fling = false;
        // Velocity is in pixels per second along the dominant axis. It counts as a fling only when
        // it points the same way as the offset, so flicking back toward the stack never dismisses.
        if (up && mVelocityTracker != null && mCardsView.isFastDismissAllowed()) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = horizontal ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
            fling = Math.abs(velocity) > mMinFlingVelocity && Math.signum(velocity) == Math.signum(horizontal ? x : y);
        }
        if (direction != 0 && (mCardsView.getDismissDirection() & direction) != 0
                && (distance >= dismissDistance() || fling)) {
            dismiss(direction);
        } else {
            mReleaseX = x;
            mReleaseY = y;
            mReleaseRotation = mCover.getRotation();
            // The current value 1 puts the spring at rest at 1, then the end value 0 starts it
            // moving. Until it rests, isCoverIdle is false and refreshes wait.
            mSpring.setCurrentValue(1);
            mSpring.setEndValue(0);
        }
    }

    /** Flies the cover out of the stack in direction, then tells the stack it is gone. */
    private void dismiss(final int direction) {
        // While this is set, spring updates are ignored and no new drag or removeCover can start.
        mDismissing = true;
        final View cover = mCover;
        final float fromX = cover.getTranslationX();
        final float fromY = cover.getTranslationY();
        final float fromRotation = cover.getRotation();
        // Moving by the stack width plus the card width carries the card fully off the stack.
        float out = mCardsView.getWidth() + cover.getWidth();
        final float toX = direction == StackCardsView.SWIPE_LEFT ? -out : direction == StackCardsView.SWIPE_RIGHT ? out : fromX;
        final float toY = direction == StackCardsView.SWIPE_UP ? -out : direction == StackCardsView.SWIPE_DOWN ? out : fromY;
        final float toRotation = direction == StackCardsView.SWIPE_LEFT ? -mCardsView.getMaxRotation()
                : direction == StackCardsView.SWIPE_RIGHT ? mCardsView.getMaxRotation() : fromRotation;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DISMISS_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                moveCover(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, fromRotation + (toRotation - fromRotation) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // mDismissing is cleared before the stack is told, so isCoverIdle lets the stack
                // rebuild right away.
                cover.setVisibility(View.GONE);
                mDismissing = false;
                mCardsView.onCoverDismissed(direction);
            }
        });
        animator.start();
    }

    /** The direction the cover lies in from its place: along the longer of its two offsets. */
    private int direction(float x, float y) {
        if (x == 0 && y == 0) {
            return 0;
        }
        // A tie such as x = y = 50 counts as horizontal.
        if (Math.abs(x) >= Math.abs(y)) {
            return x < 0 ? StackCardsView.SWIPE_LEFT : StackCardsView.SWIPE_RIGHT;
        }
        return y < 0 ? StackCardsView.SWIPE_UP : StackCardsView.SWIPE_DOWN;
    }

    private float dismissDistance() {
        // Kept at least 1 so the divisions by it never divide by zero before the stack has a
        // width.
        return Math.max(1, mCardsView.getWidth() / 3f);
    }

    private static float clamp(float f) {
        return Math.max(-1, Math.min(1, f));
    }

    @Override
    public void onChildAppend() {
        // Cards were added behind the cover; only a new cover needs picking up.
        if (mCover == null || mCover.getParent() != mCardsView) {
            mCover = mCardsView.getCoverView();
        }
    }

    @Override
    public void onChildChanged() {
        mCover = mCardsView.getCoverView();
        // Setting 0 puts the spring at rest and fires onSpringUpdate. That moves the new cover to
        // zero offsets and tilt and reports progress 0.
        mSpring.setCurrentValue(0);
    }

    @Override
    public boolean isCoverIdle() {
        return !mDragging && !mDismissing && mSpring.isAtRest();
    }

    @Override
    public void removeCover(int direction) {
        if (mCover == null || !isCoverIdle()) {
            return;
        }
        dismiss(direction);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (mCover == null || mDragging || mDismissing) {
            return;
        }
        float f = (float) spring.getCurrentValue();
        moveCover(mReleaseX * f, mReleaseY * f, mReleaseRotation * f);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        mCardsView.onCoverIdle();
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }
}
