/*
 * The inner ViewPager is backed by a LoopAdapter that fronts the caller's adapter. When looping it
 * reports count × infiniteRatio pages, and every position is mapped through toReal (raw % count).
 * realObserver passes changes in the real adapter on to the LoopAdapter and recentres the pager.
 * Auto scroll is one Runnable posted on this view, rescheduled after each turn and held off
 * between touch down and up. The indicator is a separate view that its build() places on top
 * through attachIndicator.
 */
package com.lordenia.zy.thirteen.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A banner pager: a support ViewPager that can loop endlessly, turn pages by itself, show the
 * neighbouring pages beside the current one and draw a dot indicator over the pages.
 * <p>
 * Callers always deal in real page positions (0 to the adapter's count − 1); when looping, the
 * inner pager runs on a much larger virtual range that is mapped back onto the adapter.
 */
public class UltraViewPager extends RelativeLayout {

    /** Paging direction; only horizontal paging is supported. */
    public enum ScrollMode {
        HORIZONTAL
    }

    /** Direction in which the indicator lines up its dots. */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * With 5 pages, looping gives a virtual range of 2000 positions.
     */
    private static final int DEFAULT_INFINITE_RATIO = 400;

    private final ViewPager viewPager;
    private PagerAdapter realAdapter;
    private LoopAdapter loopAdapter;
    /**
     * Registered on the real adapter in setAdapter and unregistered when the adapter is replaced.
     */
    private final DataSetObserver realObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (loopAdapter != null) {
                loopAdapter.notifyDataSetChanged();
                // A raw position below count means the pager is still at the start of the range.
                // Example: an adapter set while empty makes setRawItem return early at raw 0. When
                // 5 pages arrive, the range becomes 2000 and the pager moves to raw 1000.
                if (loopAdapter.looping() && viewPager.getCurrentItem() < getRealCount()) {
                    // Data arrived after looping was switched on: move into the middle of the range.
                    setRawItem(getCurrentItem(), false);
                }
            }
            if (indicator != null) indicator.invalidate();
        }
    };

    private boolean infiniteLoop;
    private int infiniteRatio = DEFAULT_INFINITE_RATIO;
    private float multiScreen = 1f;
    /**
     * NaN means no ratio is set, and onMeasure then leaves the height spec alone.
     */
    private double itemRatio = Double.NaN;

    private UltraViewPagerIndicator indicator;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Delay between automatic page turns in ms; 0 or less turns auto scroll off.
     */
    private int autoScrollInterval;
    private boolean autoScrollPaused;
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself, and scheduleAutoScroll removes any pending copy first,
            // so at most one is ever queued.
            scrollToNextPage();
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    // Only the position is mapped to a real one; the offsets pass through
                    // unchanged.
                    pageChangeListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is redrawn so its current dot follows the selected page.
                if (indicator != null) indicator.invalidate();
                if (pageChangeListener != null) pageChangeListener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // Horizontal is the only mode and the ViewPager's own direction, so nothing changes.
    }

    public void setAdapter(PagerAdapter adapter) {
        if (realAdapter != null) realAdapter.unregisterDataSetObserver(realObserver);
        realAdapter = adapter;
        // The LoopAdapter reads realAdapter through the outer fields, so a new one is made for
        // each adapter.
        loopAdapter = adapter == null ? null : new LoopAdapter();
        if (adapter != null) adapter.registerDataSetObserver(realObserver);
        viewPager.setAdapter(loopAdapter);
        // Starts at page 0, in the middle copy of the range when looping.
        setRawItem(0, false);
        if (indicator != null) indicator.invalidate();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop == infiniteLoop) return;
        // The real position is read before the switch, so the same page stays selected once the
        // range is rebuilt.
        int current = getCurrentItem();
        this.infiniteLoop = infiniteLoop;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            setRawItem(current, false);
        }
    }

    /** How many copies of the pages the looping range holds. */
    public void setInfiniteRatio(int infiniteRatio) {
        // At least 2 copies are kept.
        this.infiniteRatio = Math.max(2, infiniteRatio);
        if (loopAdapter != null && loopAdapter.looping()) {
            int current = getCurrentItem();
            loopAdapter.notifyDataSetChanged();
            setRawItem(current, false);
        }
    }

    /** Turns to the next page every {@code intervalInMillis} ms; touching the pager pauses it. */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        // Passing 0 or less only cancels any pending turn, since scheduleAutoScroll then posts
        // nothing.
        scheduleAutoScroll();
    }

    /** Shows the current page at {@code ratio} of the width, centred, with its neighbours beside it. */
    public void setMultiScreen(float ratio) {
        // Values outside (0, 1] reset to 1. Example: 0.8 on a 1000 px width gives 100 px side
        // padding in onMeasure and an 800 px centred page.
        multiScreen = ratio <= 0f || ratio > 1f ? 1f : ratio;
        // With partial-width pages, clipping is turned off so the neighbours are drawn in the
        // padding.
        viewPager.setClipToPadding(multiScreen == 1f);
        requestLayout();
    }

    /** Height of a page as a multiple of its width, used when the height is not fixed by the layout. */
    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, final ViewPager.PageTransformer transformer) {
        if (transformer == null) {
            viewPager.setPageTransformer(reverseDrawingOrder, null);
            return;
        }
        viewPager.setPageTransformer(reverseDrawingOrder, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // ViewPager does not count its left padding, so with multi-screen the centred page
                // would not sit at 0; measure from the padded client area instead.
                int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                if (clientWidth > 0) {
                    // 0 is the centred page and ±1 is one page away. Example: client width 800,
                    // padding 100 and scrollX 800 give (900 − 800 − 100) / 800 = 0 for a page
                    // whose left is 900, and 1.0 for a page whose left is 1700.
                    position = (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft()) / clientWidth;
                }
                transformer.transformPage(page, position);
            }
        });
    }

    /** Listener positions are real page positions. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** The current real page position. */
    public int getCurrentItem() {
        return toReal(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Moves to real page {@code item}; when looping, to its nearest copy. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getRealCount();
        // A non-zero count means an adapter is set, so loopAdapter is not null below.
        if (count == 0) return;
        if (loopAdapter.looping()) {
            int raw = viewPager.getCurrentItem();
            // Shortest way round, e.g. from the last page to the first is one step forward.
            int delta = (item % count - raw % count + count) % count;
            if (delta > count / 2) delta -= count;
            viewPager.setCurrentItem(raw + delta, smoothScroll);
        } else {
            // Without looping, raw and real positions are the same.
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    /** Creates an empty indicator; style it through {@link #getIndicator()} and then call build(). */
    public UltraViewPagerIndicator initIndicator() {
        // Any old indicator is removed first, so at most one is ever attached.
        disableIndicator();
        indicator = new UltraViewPagerIndicator(this);
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    /** Removes the indicator; {@link #getIndicator()} is null afterwards. */
    public void disableIndicator() {
        if (indicator != null) {
            removeView(indicator);
            indicator = null;
        }
    }

    /** Called by the indicator's build(): puts it over the pages. */
    void attachIndicator(UltraViewPagerIndicator view) {
        // A second build() does not add the view twice.
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.invalidate();
    }

    int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private int toReal(int raw) {
        int count = getRealCount();
        // With no pages, the raw position is returned unchanged.
        return count == 0 ? raw : raw % count;
    }

    /** Selects real page {@code item}, in the middle of the range when looping. */
    private void setRawItem(int item, boolean smoothScroll) {
        int count = getRealCount();
        if (loopAdapter == null || count == 0) return;
        if (loopAdapter.looping()) {
            int middle = loopAdapter.getCount() / 2;
            // The middle is rounded down to a multiple of count so that item % count lands on the
            // right page. Example: count 5 and ratio 3 give 15 positions, middle 7, base 5; item 2
            // becomes raw 7.
            viewPager.setCurrentItem(middle - middle % count + item % count, smoothScroll);
        } else {
            // Without looping, the item is clamped to the last page.
            viewPager.setCurrentItem(Math.min(item, count - 1), smoothScroll);
        }
    }

    private void scrollToNextPage() {
        // With fewer than two pages there is nothing to turn to.
        if (loopAdapter == null || getRealCount() < 2) return;
        int next = viewPager.getCurrentItem() + 1;
        // At the end of the range (the last page when not looping), the pager jumps back to
        // position 0 without animation.
        if (next >= loopAdapter.getCount()) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(next, true);
        }
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollTask);
        // Nothing is posted while detached; onAttachedToWindow starts the timer again.
        if (autoScrollInterval > 0 && !autoScrollPaused && isAttachedToWindow()) {
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // While a finger is down no turn happens; UP or CANCEL restarts a full interval.
            autoScrollPaused = true;
            removeCallbacks(autoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            autoScrollPaused = false;
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so it cannot run after the view has left the window.
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = (int) (width * (1f - multiScreen) / 2f);
        // The padding is only reset when it differs, since setPadding itself requests another
        // layout.
        if (viewPager.getPaddingLeft() != side || viewPager.getPaddingRight() != side) {
            viewPager.setPadding(side, 0, side, 0);
        }
        if (!Double.isNaN(itemRatio) && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The height comes from the page width, not the whole width: width 1000, side 100 and
            // ratio 0.5 give 400.
            int height = (int) ((width - 2 * side) * itemRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the real adapter's pages over a virtual range when looping. */
    private class LoopAdapter extends PagerAdapter {

        boolean looping() {
            // A single page never loops, even with infiniteLoop on.
            return infiniteLoop && getRealCount() > 1;
        }

        @Override
        public int getCount() {
            return looping() ? getRealCount() * infiniteRatio : getRealCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real adapter only ever sees real positions.
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Passed through unmapped, since POSITION_UNCHANGED and POSITION_NONE are flags, not
            // positions.
            return realAdapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }
    }
}
