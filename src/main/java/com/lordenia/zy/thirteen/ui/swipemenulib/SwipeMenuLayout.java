/*
 * dispatchTouchEvent records the down point and closes any other open row. onInterceptTouchEvent
 * takes the stream from the children once a move is mainly horizontal beyond touch slop, or on a
 * down over an open row's content. onTouchEvent then scrolls between 0 and menuWidth and, on
 * release, snaps open or closed through animateTo. Open and closed are only the scroll offset: the
 * menus lie past the right edge, and scrolling by menuWidth brings them into view. viewCache is
 * static, so all rows in the process share it.
 */
package com.lordenia.zy.thirteen.ui.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden
 * to its right; swiping the row left reveals them. Only one row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {

    /** The row whose menu is open, if any. */
    private static SwipeMenuLayout viewCache;

    /**
     * Distance in px the finger must move before a drag starts.
     */
    private final int touchSlop;
    /**
     * Total width of the visible menu children, set in onMeasure; it is the largest scroll
     * allowed.
     */
    private int menuWidth;
    /**
     * downX and downY are taken at ACTION_DOWN; lastX is the previous x during a drag, for
     * incremental scrolling.
     */
    private float downX, downY, lastX;
    /**
     * closedAtDown is true when the row was fully closed as the touch began; only such touches can
     * become list item clicks.
     */
    private boolean dragging, closedAtDown;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /** Closes the menu with an animation. */
    public void smoothClose() {
        animateTo(0);
    }

    /** Closes the menu at once. */
    public void quickClose() {
        // The animation is cancelled first so a running one cannot scroll the row back open
        // afterwards.
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
        if (viewCache == this) viewCache = null;
    }

    private void smoothOpen() {
        // Any other open row is closed before this one claims viewCache.
        if (viewCache != null && viewCache != this) viewCache.smoothClose();
        viewCache = this;
        animateTo(menuWidth);
    }

    private void animateTo(int x) {
        if (animator != null) animator.cancel();
        // viewCache is cleared as a close starts, not when it ends, so another row can open at
        // once.
        if (x == 0 && viewCache == this) viewCache = null;
        // Animates from the current scroll, so every open or close takes 200 ms whatever the
        // distance.
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content gets exactly the parent's width, and its height becomes the row height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        menuWidth = 0;
        // Menus are forced to the row height; their width comes from their own layout within the
        // parent's width spec.
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // GONE menus are skipped here and in onLayout, so hidden buttons take no width.
            if (menu.getVisibility() == GONE) continue;
            measureChild(menu, widthMeasureSpec, menuHeight);
            menuWidth += menu.getMeasuredWidth();
        }
        // The measured width covers only the content; the menus sit outside the bounds until
        // scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children are placed left to right. With width 1080 and two 200 px menus, the menus
            // span 1080–1280 and 1280–1480, and menuWidth is 400.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // A row that is even partly open at the down never yields an item click.
            closedAtDown = getScrollX() == 0;
            // Touching another row closes the one that is open.
            if (viewCache != null && viewCache != this) viewCache.smoothClose();
        }
        // A tap on a closed row is also its list's item click, whichever child takes it; posted,
        // as the list posts its own, after the child's click.
        boolean tap = ev.getActionMasked() == MotionEvent.ACTION_UP && closedAtDown && !dragging
                && Math.abs(ev.getX() - downX) <= touchSlop;
        // tap is worked out before super.dispatchTouchEvent because onTouchEvent resets dragging
        // on ACTION_UP, which would make a finished swipe look like a tap.
        boolean handled = super.dispatchTouchEvent(ev);
        // Only a ListView-style AdapterView parent gets an item click; in any other parent a tap
        // goes just to the child.
        if (tap && getParent() instanceof AdapterView) {
            post(new Runnable() {
                @Override
                public void run() {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    // The position is looked up from this row when the posted runnable runs.
                    int position = list.getPositionForView(SwipeMenuLayout.this);
                    list.performItemClick(SwipeMenuLayout.this, position, list.getItemIdAtPosition(position));
                }
            });
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // Example with touchSlop 24: dx −30 and dy 10 is taken as a swipe. dx −30 and dy 40 is
            // left to the children and the list for vertical scrolling.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                startDrag(ev);
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getScrollX() > 0
                && ev.getX() < getWidth() - getScrollX()) {
            // A tap on the content of an open row only closes it.
            smoothClose();
            // Taking the down here keeps the content's own click from firing. Example: width 1080
            // and scroll 400 means any x below 680 is on the content.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down so later events arrive even when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Below the slop nothing moves yet.
                    if (Math.abs(ev.getX() - downX) <= touchSlop) return true;
                    startDrag(ev);
                }
                // Scrolls by the finger's movement since the last event: moving 10 px left
                // increases the scroll by 10, clamped to [0, menuWidth].
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Lets the parent list intercept again once the drag ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    dragging = false;
                    // Snaps at half the menu width: with menuWidth 400, a release at 210 opens and
                    // one at 190 closes.
                    if (getScrollX() > menuWidth / 2) smoothOpen();
                    else smoothClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (animator != null) animator.cancel();
        // Stops the parent list from taking the gesture over as a vertical scroll while the row is
        // being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the static reference to this row when it leaves the window, closing it at once.
        if (viewCache == this) {
            quickClose();
        }
        super.onDetachedFromWindow();
    }
}
