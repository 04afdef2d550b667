package com.galrenex.leto.game.base.interfaces;

import android.content.Intent;

/**
 * A JS API module that waits for an activity result of its own request code.
 */
public interface OnActivityResultListener {
    boolean isResultReceiver(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
