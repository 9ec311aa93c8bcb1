package com.lordenia.zy.thirteen.ui.pulltorefresh;

/**
 * The refresh labels of a {@link PullToRefreshBase}, as handed out by getLoadingLayoutProxy().
 */
public interface ILoadingLayout {

    /** Second line of the refresh label, e.g. "最近更新:12:30". */
    void setLastUpdatedLabel(CharSequence label);
}
