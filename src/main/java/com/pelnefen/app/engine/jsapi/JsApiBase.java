/*
 * Looks up a subclass's NAME and DISABLE_LOG fields by reflection and caches the values per
 * instance.
 */
package com.pelnefen.app.engine.jsapi;

import android.text.TextUtils;

import com.pelnefen.app.engine.utils.ReflectUtils;

public abstract class JsApiBase {
    private String _NAME;

    private Boolean _DISABLE_LOG;

    public final String getName() {
        // Looked up again on each call while the cached name is still null or empty.
        if (TextUtils.isEmpty(_NAME))
            _NAME = (String) ReflectUtils.getFieldValue(this, "NAME");
        return _NAME;
    }

    public final boolean isDisableLog() {
        if (_DISABLE_LOG == null) {
            _DISABLE_LOG = (Boolean) ReflectUtils.getFieldValue(this, "DISABLE_LOG");
            // A missing or null DISABLE_LOG counts as false, so logging stays on.
            if (_DISABLE_LOG == null) _DISABLE_LOG = false;
        }
        return _DISABLE_LOG;
    }
}
