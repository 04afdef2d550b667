// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): what the refresh and
// load-more listeners may do with the layout that called them.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh: the header goes back. */
    RefreshLayout finishRefresh();

    /** Ends a load-more: the footer goes back. */
    RefreshLayout finishLoadMore();

    /** Ends a load-more and marks that there is nothing more to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Marks (or clears) that there is nothing more to load; a pull up then only shows so. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
