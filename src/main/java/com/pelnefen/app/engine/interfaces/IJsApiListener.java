/*
 * Reports a JS API outcome as a result map on success or a reason string on failure.
 */
package com.pelnefen.app.engine.interfaces;

import java.util.Map;

public interface IJsApiListener {
    void onSuccess(Map<String, Object> data);

    void onFail(String reason);
}
