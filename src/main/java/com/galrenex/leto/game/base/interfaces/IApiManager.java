package com.galrenex.leto.game.base.interfaces;

import android.content.Intent;

/**
 * Dispatches JS API calls by name to the modules that serve them.
 */
public interface IApiManager {
    boolean invoke(String api, String params, IApiCallback callback);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
