/*
 * Delivers the loaded entry elements as a list, or reports failure through the inherited onError.
 */
package com.unicom.xw08.ads.entry;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

public interface EntryElementListener extends CommonListener {

    void onEntryLoad(List<EntryElement> entries);
}
