/*
 * Wraps a ListView in the pull container and takes the list's single OnScrollListener slot in the
 * constructor. A listener passed to setOnScrollListener is stored and called after this class's
 * own handling. onScroll records whether the end of the list is on screen, and
 * onScrollStateChanged reports it to the last-item listener when scrolling stops. The load-more
 * footer is created at most once, and after that only its text changes.
 */
package com.lordenia.zy.thirteen.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Pull-to-refresh ListView. As in the library it comes from, the list starts with one empty,
 * unclickable header row, so item click positions are one more than adapter positions. Adds the
 * app's load-more footer ({@link #withLoadMoreView()}), an extra header ({@link #addHView(View)})
 * and a last-row-reached callback for paging.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * Updated on every onScroll and read when scrolling stops.
     */
    private boolean lastItemVisible;
    /**
     * Null until withLoadMoreView; setLoadMoreText checks for that.
     */
    private TextView loadMoreView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView list = getRefreshableView();
        // Added with isSelectable false, so it takes no clicks but still occupies position 0 of
        // item-click positions.
        list.addHeaderView(new FrameLayout(context), null, false);
        // Installed once here. Setting a scroll listener directly on the list later would replace
        // it and stop the last-item callback.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every stop while the end is visible, so nudging a list that already
                // rests at its end calls the listener again.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the end as reached one row early: with 20 items, firstVisibleItem 12 and
                // 7 visible, 19 >= 19 holds though row 19 is not shown. The total includes header
                // and footer rows.
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stored rather than set on the list, because the list's slot belongs to the listener from
        // the constructor.
        onScrollListener = listener;
    }

    /** Called when the list comes to rest with its last row (or the footer) on screen. */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setDividerHeight(int height) {
        getRefreshableView().setDividerHeight(height);
    }

    /** Adds a header row after the list's leading row, e.g. a banner. */
    public void addHView(View header) {
        // Comes after the empty header from the constructor, so it is row 1 and shifts item-click
        // positions by one more.
        getRefreshableView().addHeaderView(header);
    }

    /** Jumps back to the first row. */
    public void smootTop() {
        // Row 0 is the empty header, so this shows the very top; it jumps rather than animating.
        getRefreshableView().setSelection(0);
    }

    /** Adds the footer row that tells the paging state; the setters below do nothing without it. */
    public void withLoadMoreView() {
        // A second call adds no second footer.
        if (loadMoreView != null) {
            return;
        }
        loadMoreView = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        loadMoreView.setPadding(pad, pad, pad, pad);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setTextColor(Color.GRAY);
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Added as unselectable, so tapping it sends no item click.
        getRefreshableView().addFooterView(loadMoreView, null, false);
    }

    public void setLoadMoreViewTextLoading() {
        setLoadMoreText("正在加载...");
    }

    public void setLoadMoreViewTextError() {
        setLoadMoreText("加载失败，请重试");
    }

    /** After a load: "暂无数据" for an empty list, else a hint to pull up for more. */
    public void updateLoadMoreViewText(List<?> data) {
        // Takes the data of the last load: null or empty gives "暂无数据".
        setLoadMoreText(data == null || data.isEmpty() ? "暂无数据" : "上拉加载更多");
    }

    private void setLoadMoreText(String text) {
        if (loadMoreView != null) {
            loadMoreView.setText(text);
        }
    }
}
