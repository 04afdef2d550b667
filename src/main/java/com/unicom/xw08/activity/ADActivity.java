/*
 * Hosts an ad screen by giving the inherited activity the delegate that AdManager returns for
 * index 0.
 */
package com.unicom.xw08.activity;

import com.unicom.adsdk.AdDelegateActivity;
import com.unicom.adsdk.AdManager;

public class ADActivity extends AdDelegateActivity {
    public ADActivity() {
    }

    @Override
    public AdDelegate getAdDelegate() {
        return AdManager.getDelegate(0);
    }
}
