/*
 * Works as a small touch state machine. onInterceptTouchEvent watches a gesture until
 * checkStartDrag decides it is a pull; onTouchEvent then feeds the finger's travel to pullTo, and
 * on release either starts a refresh or hides the label. The labels are plain TextViews whose
 * layout height carries the whole effect: 0 when hidden, the pull distance while dragging, and the
 * threshold while refreshing. The steps share refreshing, beingDragged, pullFrom and initialY.
 * While refreshing is true every touch passes to the child until onRefreshComplete is called.
 */
package com.lordenia.zy.thirteen.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container that wraps a scrollable view (the "refreshable view") between a header and a
 * footer label. Dragging down while the view is at its top, or up while it is at its bottom (as the
 * {@link Mode} allows), grows the matching label; letting go past the threshold starts a refresh and
 * calls the listener, and {@link #onRefreshComplete()} hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /**
         * DISABLED turns off both touch pulls and setRefreshing; BOTH permits pulls from either
         * edge.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** One callback for every refresh, whichever end it was pulled from. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate callbacks for a pull down at the top and a pull up at the bottom. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a list has been scrolled to its last row and come to rest. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Finger travel is divided by this, so the label grows at half the finger's speed. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * The distance after friction that arms a refresh, and also the label height kept while a
     * refresh runs.
     */
    private final int threshold;
    /**
     * The smallest finger travel, in pixels, that counts as a pull rather than a tap.
     */
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    /**
     * Set once a move passes touchSlop in an allowed direction at a ready edge. Cleared on down,
     * release, cancel and completion.
     */
    private boolean beingDragged;
    /** PULL_FROM_START or PULL_FROM_END while dragging or refreshing. */
    private Mode pullFrom;
    /**
     * The Y of the gesture's ACTION_DOWN in this view's coordinates; every pull distance is
     * measured from it.
     */
    private float initialY;
    /**
     * Added as a second line to every label text set after it changes; a null or empty value
     * leaves just the state text.
     */
    private CharSequence lastUpdatedLabel;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60dp in pixels: at density 3 this is 180 pixels, so the finger must travel 360 pixels
        // because of FRICTION.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLabel(context);
        footerView = createLabel(context);
        refreshableView = createRefreshableView(context);
        // The three-argument super.addView skips the override below, which sends XML children
        // into the refreshable view.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The refreshable view takes all remaining height through weight 1, while both labels
        // start at height 0.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Creates the wrapped view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children given to this view (from XML or code) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from XML arrive here after the constructor, when refreshableView is
        // already set.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A refreshable view that cannot hold children makes any added child an exception.
            throw new UnsupportedOperationException("Refreshable view is not a ViewGroup");
        }
    }

    public final void setMode(Mode mode) {
        // Takes effect on the next touch event; a pull or refresh already under way keeps its
        // pullFrom.
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        // The two listener kinds exclude each other: setting one clears the other, so only one is
        // called per refresh.
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh without touch, as a pull would: from the top unless the mode only allows
     * pulling from the bottom. Does nothing when the mode is DISABLED or a refresh is running.
     */
    public final void setRefreshing() {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        // With BOTH or PULL_FROM_START the header is used; only PULL_FROM_END shows the footer.
        startRefreshing(mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    /** Ends the running refresh and hides its label. */
    public final void onRefreshComplete() {
        // Also clears the drag state, which is why a release below the threshold or a cancel ends
        // by calling this.
        refreshing = false;
        beingDragged = false;
        pullFrom = null;
        setLabelHeight(headerView, 0);
        setLabelHeight(footerView, 0);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new object, but all of them write the same lastUpdatedLabel field.
        // That field shows up only the next time a label text is set.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
            }
        };
    }

    /** True when the refreshable view cannot scroll further up, so a pull down may start. */
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is also false when the content does not scroll at all, so short
        // content counts as ready at both edges.
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view cannot scroll further down, so a pull up may start. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh touches go straight to the child, so a second pull cannot begin until
        // onRefreshComplete.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY() - initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child; from then on its moves arrive in
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from initialY, which was set on the gesture's down by whichever method
                // received it.
                float dy = event.getY() - initialY;
                // A pull can also begin here, when this view got the down itself and so the
                // intercept check never ran.
                if (!beingDragged) {
                    checkStartDrag(dy);
                }
                if (beingDragged) {
                    pullTo(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Recomputed from the release point: 250 pixels of finger travel with FRICTION
                    // 2 gives 125, which refreshes only if threshold is at most 125.
                    float distance = Math.abs(event.getY() - initialY) / FRICTION;
                    // A cancel never refreshes, even past the threshold.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                        startRefreshing(pullFrom);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(float dy) {
        // Both branches need the finger to have moved past touchSlop. A smaller move leaves
        // beingDragged unchanged, so the next move is checked again.
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullFrom = Mode.PULL_FROM_START;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullFrom = Mode.PULL_FROM_END;
        }
    }

    /** Grows the label of the current pull and tells whether letting go now would refresh. */
    private void pullTo(float dy) {
        boolean fromStart = pullFrom == Mode.PULL_FROM_START;
        // Moving back past the start point clamps to 0 rather than switching labels: a dy of -40
        // in a pull from the top gives 0.
        int distance = (int) Math.max(0, (fromStart ? dy : -dy) / FRICTION);
        // Uses the same test as the release, so the armed text appears exactly when letting go
        // would refresh.
        boolean armed = distance >= threshold;
        TextView label = fromStart ? headerView : footerView;
        if (fromStart) {
            showLabel(label, armed ? "松开刷新" : "下拉刷新");
        } else {
            showLabel(label, armed ? "松开加载" : "上拉加载更多");
        }
        setLabelHeight(label, distance);
    }

    private void startRefreshing(Mode from) {
        // refreshing is set before the listener runs, so a listener that calls onRefreshComplete
        // at once ends with both labels hidden.
        refreshing = true;
        pullFrom = from;
        boolean fromStart = from == Mode.PULL_FROM_START;
        showLabel(fromStart ? headerView : footerView, fromStart ? "正在刷新..." : "正在加载...");
        setLabelHeight(fromStart ? headerView : footerView, threshold);
        // Hides the opposite label in case it was left open.
        setLabelHeight(fromStart ? footerView : headerView, 0);
        // With no listener set nothing is called, and the label keeps its refreshing text until
        // onRefreshComplete.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showLabel(TextView label, String state) {
        if (TextUtils.isEmpty(lastUpdatedLabel)) {
            label.setText(state);
        } else {
            label.setText(state + "\n" + lastUpdatedLabel);
        }
    }

    private void setLabelHeight(TextView label, int height) {
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        // Skips the layout request when the height is already right, which avoids a relayout on
        // moves that do not change the distance.
        if (lp != null && lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return label;
    }
}
