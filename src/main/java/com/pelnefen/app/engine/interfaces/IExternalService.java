/*
 * Supplies host-provided extras: an ad view delivered asynchronously through a ValueCallback, and
 * a map of extra system info strings.
 */
package com.pelnefen.app.engine.interfaces;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;

import java.util.Map;

public interface IExternalService {
    void createAdView(Context context, String adId, ValueCallback<View> success);

    Map<String, String> getExtraSystemInfo();
}
