/*
 * Same hosting pattern as ADActivity, except that the delegate comes from AdManager.getDelegate
 * with index 1.
 */
package com.unicom.xw08.activity;

import com.unicom.adsdk.AdDelegateActivity;
import com.unicom.adsdk.AdManager;

public class RewardVideoAdActivity extends AdDelegateActivity {
    public RewardVideoAdActivity() {
    }

    @Override
    public AdDelegate getAdDelegate() {
        return AdManager.getDelegate(1);
    }
}
