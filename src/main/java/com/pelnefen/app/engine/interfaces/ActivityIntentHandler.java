/*
 * Offers an intent to a handler, which returns whether it handled it.
 */
package com.pelnefen.app.engine.interfaces;

import android.content.Context;
import android.content.Intent;

public interface ActivityIntentHandler {
    boolean handleIntent(Context context, Intent intent);
}
