/*
 * Contract for a content page whose view type T is returned by getPage. It has three listener
 * slots, for video playback, page lifecycle and data loading, and tryToRefresh asks the page for
 * new data. Every playback and lifecycle event carries an EntryItem that names the affected item.
 */
package com.unicom.xw08.ads.entry;

public interface EntryPage<T> {

    T getPage();

    void setVideoListener(VideoListener videoListener);

    void setPageListener(PageListener pageListener);

    void setPageLoadListener(OnPageLoadListener listener);

    void tryToRefresh();

    interface PageListener {
        /**
         * 页面进入
         */
        void onPageEnter(EntryItem item);

        /**
         * 页面离开
         */
        void onPageLeave(EntryItem item);

        /**
         * 页面暂停
         */
        void onPagePause(EntryItem item);

        /**
         * 页面恢复
         */
        void onPageResume(EntryItem item);
    }

    /**
     * onVideoPlayError takes errorCode before extra, the reverse of the order in
     * NativeAd.NativeVideoListener.onVideoError.
     */
    interface VideoListener {
        /**
         * 视频开始播放
         */
        void onVideoPlayStart(EntryItem item);

        /**
         * 视频继续播放
         */
        void onVideoPlayResume(EntryItem item);

        /**
         * 视频暂停
         */
        void onVideoPlayPaused(EntryItem item);

        /**
         * 视频播放结束
         */
        void onVideoPlayCompleted(EntryItem item);

        /**
         * 视频播放出错
         */
        void onVideoPlayError(EntryItem item, int errorCode, int extra);
    }

    /**
     * onLoadError, unlike the start and finish callbacks, carries no position, so only the page
     * instance identifies which load failed.
     */
    interface OnPageLoadListener {

        /**
         * 数据加载开始
         *
         * @param pos 第几个页面的数据
         */
        void onLoadStart(EntryPage entryPage, int pos);

        /**
         * 数据加载完毕
         *
         * @param pos 第几个页面的数据
         */
        void onLoadFinish(EntryPage entryPage, int pos);

        /**
         * 数据加载失败
         */
        void onLoadError(EntryPage entryPage);

    }

    /**
     * Mutable record for one item. Its fields are public and start unset, and materialType stays
     * UNKNOWN until it is assigned.
     */
    class EntryItem {

        public int position;
        public String id;

        @MaterialType
        public int materialType = MaterialType.UNKNOWN;

        /**
         * Declared without retention or target, so it only documents that materialType holds one
         * of these ints; any other int still compiles.
         */
        public @interface MaterialType {
            int UNKNOWN = 0;
            int CONTENT = 1;
            int AD = 2;
        }

    }


}
