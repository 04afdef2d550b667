package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A float shown over a container screen, following the screen's lifecycle.
 */
public abstract class BaseFloat {
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onTouch();

    public abstract void destroy();
}
