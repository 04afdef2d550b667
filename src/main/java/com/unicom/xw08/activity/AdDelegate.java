/*
 * Lifecycle contract that an ad activity forwards to its delegate. setActivity supplies the host,
 * creation is split into before and after hooks, and onBackPressed returns a boolean result to the
 * host.
 */
package com.unicom.xw08.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface AdDelegate {

    void setActivity(Activity activity);

    void onBeforeCreate(Bundle savedInstanceState, Intent intent);

    void onAfterCreate(Bundle savedInstanceState, Intent intent);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroy();

    boolean onBackPressed();

}
