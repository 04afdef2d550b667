/*
 * Contract for a page of mixed content and ad items, generic in the page object T returned by
 * getPage. Callers attach separate listeners for page loading, page lifecycle and video playback,
 * and can ask the page to refresh.
 */
package com.pelvavik.fusionsdk.ads.entry;

import com.pelvavik.fusionsdk.ads.ExtraListener;

public interface EntryPage<T> {

    public interface OnPageLoadListener extends ExtraListener {
                 void onLoadError(EntryPage entryPage);

                 void onLoadFinish(EntryPage entryPage, int pos);

                 void onLoadStart(EntryPage entryPage, int pos);
    }

    public interface PageListener extends ExtraListener {
                 void onPageEnter(EntryItem entryItem);

                 void onPageLeave(EntryItem entryItem);

                 void onPagePause(EntryItem entryItem);

                 void onPageResume(EntryItem entryItem);
    }

    /**
     * Describes one item on the page; materialType starts at 0, matching MaterialType.UNKNOWN,
     * until it is set to CONTENT or AD.
     */
    public static class EntryItem {
                 public int materialType = 0;
                 public int position;
                 public String id;

                 /**
                  * An annotation type used only as a holder for the materialType constants; the
                  * field itself is a plain int, so nothing enforces the range.
                  */
                 public @interface MaterialType {
                              public static final int UNKNOWN = 0;
                              public static final int CONTENT = 1;
                              public static final int AD = 2;
                 }
    }

    public interface VideoListener extends ExtraListener {
                 void onVideoPlayCompleted(EntryItem entryItem);

                 void onVideoPlayError(EntryItem entryItem, int errorCode, int extra);

                 void onVideoPlayPaused(EntryItem entryItem);

                 void onVideoPlayResume(EntryItem entryItem);

                 void onVideoPlayStart(EntryItem entryItem);
    }

             T getPage();

             void setPageListener(PageListener pageListener);

             void setPageLoadListener(OnPageLoadListener onPageLoadListener);

             void setVideoListener(VideoListener videoListener);

             void tryToRefresh();
}
