/*
 * Shows up to three adapter items as stacked cards and hands touch handling to a SwipeTouchHelper.
 * Adapter changes reach refresh through the observer. refresh rebuilds the child views and tells
 * the helper whether cards were appended or changed. The helper reports drags and dismissals back
 * through onCoverScrolled and onCoverDismissed, which fan out to the listeners. Rebuilds are held
 * back while the cover is moving and replayed from onCoverIdle.
 */
package com.lordenia.zy.thirteen.ui.fanPai;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an adapter: the first item is the cover on top, the next ones lie smaller
 * behind it. The cover is dragged with a finger and is dismissed to the left or right once dragged
 * past a third of the width (else it springs back), or by removeCover. The adapter must take the
 * dismissed item away in onCardDismiss; the stack then shows the adapter's items again.
 */
public class StackCardsView extends FrameLayout {
    /**
     * Single-bit flags, so an adapter can combine them; for example, SWIPE_LEFT | SWIPE_RIGHT is
     * 3.
     */
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 1 << 1;
    public static final int SWIPE_UP = 1 << 2;
    public static final int SWIPE_DOWN = 1 << 3;

    /** Cards shown at once, the cover included. */
    private static final int MAX_VISIBLE = 3;
    /** Each card behind is this much smaller than the one before it. */
    private static final float SCALE_STEP = 0.05f;

    private Adapter mAdapter;
    private final List<OnCardSwipedListener> mListeners = new ArrayList<>();
    private final ISwipeTouchHelper mTouchHelper;
    /**
     * Vertical step between layers, 8dp converted to pixels; each layer behind sits two steps
     * lower than the one before it.
     */
    private final int mLayerOffset;
    private int mCardWidth, mCardHeight;
    /**
     * Number of cards built by the last refresh, kept so that an append can be told apart from
     * other changes.
     */
    private int mShownCount;
    private boolean mRefreshPending;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public interface OnCardSwipedListener {
        void onCardDismiss(int direction);

        /** progress runs from 0 (at rest) to 1 (far enough to dismiss) in direction. */
        void onCardScrolled(View view, float progress, int direction);
    }

    /**
     * Items of the stack. Each item names the directions its card may be dragged and dismissed in
     * (SWIPE_* flags), whether a quick fling dismisses it, and its tilt at a full drag.
     */
    public static abstract class Adapter {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public abstract int getSwipeDirection(int position);

        public abstract int getDismissDirection(int position);

        public abstract boolean isFastDismissAllowed(int position);

        public abstract int getMaxRotation(int position);

        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayerOffset = (int) (8 * getResources().getDisplayMetrics().density);
        mTouchHelper = new SwipeTouchHelper(this);
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this stack.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        refresh();
    }

    /** Size of the card area: the stack is this big, plus the edges of the cards behind. */
    public void setWH(int w, int h) {
        mCardWidth = w;
        mCardHeight = h;
        requestLayout();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnCardSwipedListener(OnCardSwipedListener listener) {
        mListeners.remove(listener);
    }

    /** Dismisses the cover as if swiped in direction (SWIPE_LEFT or SWIPE_RIGHT). */
    public void removeCover(int direction) {
        mTouchHelper.removeCover(direction);
    }

    /** The top card, or null when the stack is empty. */
    View getCoverView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Rebuilds the cards from the adapter; waits while the cover is dragged or moving. */
    private void refresh() {
        if (!mTouchHelper.isCoverIdle()) {
            mRefreshPending = true;
            return;
        }
        mRefreshPending = false;
        // Every refresh discards all card views and asks the adapter for new ones with a null
        // convertView, so no view is reused.
        removeAllViews();
        int count = mAdapter == null ? 0 : Math.min(mAdapter.getCount(), MAX_VISIBLE);
        // Added back to front, so the cover is the last child and drawn on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            // For i = 1 the card is drawn at 0.95 scale and 16dp lower; for i = 2 it is drawn at
            // 0.90 scale and 32dp lower.
            float scale = 1 - SCALE_STEP * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(mLayerOffset * i * 2);
        }
        // Only growth from a non-empty stack, such as 2 cards to 3, counts as an append. The first
        // fill from 0 and any shrink count as a change, which makes the helper take the new cover
        // and reset its spring.
        boolean appended = count > mShownCount && mShownCount > 0;
        mShownCount = count;
        if (appended) {
            mTouchHelper.onChildAppend();
        } else {
            mTouchHelper.onChildChanged();
        }
    }

    /** Called by the touch helper when the cover comes to rest again. */
    void onCoverIdle() {
        if (mRefreshPending) {
            refresh();
        }
    }

    void onCoverScrolled(View cover, float progress, int direction) {
        // Listeners are iterated over a copy, so a listener may add or remove listeners inside its
        // callback.
        for (OnCardSwipedListener listener : new ArrayList<>(mListeners)) {
            listener.onCardScrolled(cover, progress, direction);
        }
    }

    void onCoverDismissed(int direction) {
        // Taken before the listeners run, so a rebuild they trigger can be told apart from no
        // change.
        View cover = getCoverView();
        for (OnCardSwipedListener listener : new ArrayList<>(mListeners)) {
            listener.onCardDismiss(direction);
        }
        // The listener takes the item out of the adapter, and the stack is shown again then; an
        // item left in the adapter comes back as the cover.
        if (mRefreshPending || getCoverView() == cover) {
            refresh();
        }
    }

    int getSwipeDirection() {
        // Each of these getters reads item 0, the cover. A missing or empty adapter yields 0 or
        // false, which stops a drag from starting.
        return mAdapter == null || mAdapter.getCount() == 0 ? 0 : mAdapter.getSwipeDirection(0);
    }

    int getDismissDirection() {
        return mAdapter == null || mAdapter.getCount() == 0 ? 0 : mAdapter.getDismissDirection(0);
    }

    boolean isFastDismissAllowed() {
        return mAdapter != null && mAdapter.getCount() > 0 && mAdapter.isFastDismissAllowed(0);
    }

    int getMaxRotation() {
        return mAdapter == null || mAdapter.getCount() == 0 ? 0 : mAdapter.getMaxRotation(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only once setWH has set sizes; otherwise FrameLayout measures as usual. The
        // height adds room for the layers: at density 2 the offset is 16px, so 16 * 3 * 2 = 96px
        // extra. resolveSize still respects the parent's limits.
        if (mCardWidth > 0 && mCardHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(mCardWidth, widthMeasureSpec), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    resolveSize(mCardHeight + mLayerOffset * MAX_VISIBLE * 2, heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper intercepts only once a drag on the cover has passed the touch slop.
        return mTouchHelper.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mTouchHelper.onTouchEvent(ev);
    }
}
