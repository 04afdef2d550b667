/*
 * Puts the activity behind a context into immersive full screen for video playback.
 * enterImmersiveMode first hides an AppCompat action bar if one is found. It then resolves the
 * underlying Activity through getActivity and sets window flags and system UI visibility chosen by
 * API level. A context with no Activity behind it leaves the window untouched.
 */
package com.norvabex.sspsdk.component.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

final class FullScreenHelper {

    /**
     * Unwraps ContextWrapper layers until an Activity is found, and returns null for null input or
     * when the chain ends in a context that is not a wrapper.
     */
    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return ((Activity) context);
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    static void enterImmersiveMode(Context context) {
        AppCompatActivity activity = null;
        // Walks only ContextThemeWrapper layers, so an AppCompatActivity hidden behind another
        // wrapper type is not found here and keeps its action bar, though getActivity may still
        // reach it below.
        for (Context ctx = context; ctx != null; ) {
            if (ctx instanceof AppCompatActivity) {
                activity = (AppCompatActivity) ctx;
                break;
            } else if (ctx instanceof ContextThemeWrapper) {
                ctx = ((ContextThemeWrapper) ctx).getBaseContext();
            } else {
                break;
            }
        }

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // With the animation disabled, hide() takes effect immediately instead of
                // animating out.
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }

        if (getActivity(context) == null) {
            return;
        }

        getActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Below API 19 only a single raw visibility value is applied, because the immersive
            // flags used in the other branch need API 19.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getActivity(context).getWindow().getDecorView().setSystemUiVisibility(8);
            } else {
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                getActivity(context).getWindow().getDecorView().setSystemUiVisibility(flags);

                int windowManagerFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
                // setStatusBarColor exists from API 21 and only has an effect when the window
                // draws system bar backgrounds, which is why that flag is added in the same
                // branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity(context).getWindow().setStatusBarColor(Color.TRANSPARENT);
                    windowManagerFlag |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                }
                getActivity(context).getWindow().addFlags(windowManagerFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
