// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
