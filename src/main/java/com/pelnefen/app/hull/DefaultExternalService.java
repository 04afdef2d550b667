/*
 * Fallback IExternalService: createAdView hands the callback null at once, and getExtraSystemInfo
 * returns null.
 */
package com.pelnefen.app.hull;

import android.content.Context;
import android.view.View;

import com.pelnefen.app.engine.interfaces.IExternalService;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Map;

public class DefaultExternalService implements IExternalService {
    @Override
    public void createAdView(Context context, String adUnitId, ValueCallback<View> callback) {
        callback.onReceiveValue(null);
    }

    @Override
    public Map<String, String> getExtraSystemInfo() {
        return null;
    }
}
