/*
 * Entry widget: getEntryView builds its view for a click listener that receives a position and a
 * view, and refresh updates what is shown.
 */
package com.unicom.xw08.ads.entry;

import android.view.View;

public interface EntryElement {

    /**
     * 获取入口View
     */
    View getEntryView(OnEntryClickListener listener);

    /**
     * 刷新内容
     */
    void refresh();

    interface OnEntryClickListener {
        void handleEntryClick(int position, View view);
    }
}
