/*
 * Delivers a loaded EntryPage of the same type T, or reports failure through onError.
 */
package com.unicom.xw08.ads.entry;

import com.unicom.xw08.ads.CommonListener;

public interface EntryPageListener<T> extends CommonListener {

    void onEntryPageLoad(EntryPage<T> page);
}
