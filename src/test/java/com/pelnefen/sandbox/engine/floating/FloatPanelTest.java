package com.pelnefen.sandbox.engine.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.wrap.LetoSandBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating panel the engine lays over a game launched in the sandbox, and its controls; the app's own Application
 * starts the sandbox (LetoSandBox.init from attachBaseContext).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {
    private static final String PKG = "com.lanravan.minigame";
    private final List<String> events = new ArrayList<>();

    private ActivityController<Activity> launchGame() {
        Application app = RuntimeEnvironment.getApplication();
        LetoSandBox.installApkPackage(app, new File("target/resources.ap_").getAbsolutePath(), new ILetoApkInstallListener() {
            public void onAppInstalled() { }
            public void onAppInstallFailed(String msg) { events.add("install failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        LetoSandBox.launchApkApp(app, PKG, false, new ILetoApkLaunchListener() {
            public void onAppLaunched() { events.add("launched"); }
            public void onAppLaunchFailed(String msg) { events.add("launch failed"); }
            public void onAppTerminated() { events.add("terminated"); }
            public void onAppEnterForeground() { events.add("foreground"); }
            public void onAppEnterBackground() { events.add("background"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull("the engine starts the game's launcher activity", launch);
        return Robolectric.buildActivity(Activity.class, launch).setup();
    }

    private static AppFloatPanel panelOf(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof AppFloatPanel) {
                return (AppFloatPanel) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static View child(View parent, String name) {
        return parent.findViewById(parent.getResources().getIdentifier(name, "id", PKG));
    }

    /** A finger tap on the named button of a floating bubble, once the bubble has settled at its edge. */
    private static void tap(View bubble, String button) {
        touch(bubble, button, MotionEvent.ACTION_UP);
    }

    /** A finger put down on the named button, and lifted (ACTION_UP) or taken by the system (ACTION_CANCEL). */
    private static void touch(View bubble, String button, int end) {
        View root = bubble.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        View b = child(bubble, button);
        int[] at = new int[2];
        int[] of = new int[2];
        b.getLocationInWindow(at);
        bubble.getLocationInWindow(of);
        float x = at[0] - of[0] + b.getWidth() / 2f;
        float y = at[1] - of[1] + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, x, y, 0));
    }

    @Test
    public void theGameGetsThePanelAndItsExitEndsTheGame() {
        ActivityController<Activity> game = launchGame();
        shadowOf(Looper.getMainLooper()).idle();
        AppFloatPanel panel = panelOf(game.get());
        assertNotNull("panel over the game", panel);
        assertEquals(PKG, panel.getAppPkg());
        assertEquals(View.VISIBLE, panel.findViewById(AppFloatPanel.VIEW_ID_MINI).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL).getVisibility());

        View exitDialog = panel.findViewById(AppFloatPanel.VIEW_ID_EXIT_DIALOG);
        touch(panel.findViewById(AppFloatPanel.VIEW_ID_MINI), "close", MotionEvent.ACTION_CANCEL);
        assertFalse("a touch the system cancels is no tap", exitDialog.getVisibility() == View.VISIBLE);
        tap(panel.findViewById(AppFloatPanel.VIEW_ID_MINI), "close");
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        child(exitDialog, "exit").performClick();
        assertTrue("exit finishes the game's activities", game.get().isFinishing());
        game.pause().stop().destroy();

        assertEquals(List.of("launched", "foreground", "background", "terminated"), events);
        assertFalse(LSBEngine.get().isAppRunning(PKG));
    }

    @Test
    public void theMoreMenuSwitchesToTheTraditionalBubbleAndMutesAllGames() {
        ActivityController<Activity> game = launchGame();
        shadowOf(Looper.getMainLooper()).idle();
        AppFloatPanel panel = panelOf(game.get());
        View modeSwitch = panel.findViewById(AppFloatPanel.VIEW_ID_MODE_SWITCH);
        tap(panel.findViewById(AppFloatPanel.VIEW_ID_MINI), "more");
        assertEquals(View.VISIBLE, modeSwitch.getVisibility());

        child(modeSwitch, "mute").performClick();
        assertTrue(LSBEngine.get().isAllAppMuted());
        assertEquals(View.VISIBLE, child(modeSwitch, "mute_on").getVisibility());

        child(modeSwitch, "traditional").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, modeSwitch.getVisibility());
        assertEquals(AppFloatPanel.MODE_TRADITIONAL, panel.getFloatMode());
        assertEquals(View.VISIBLE, panel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(AppFloatPanel.VIEW_ID_MINI).getVisibility());
    }
}
