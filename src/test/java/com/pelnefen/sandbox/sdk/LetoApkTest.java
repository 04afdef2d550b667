package com.pelnefen.sandbox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.listener.IApkInstallListener;
import com.pelnefen.sandbox.sdk.listener.IApkLaunchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoApkTest {
    private final List<String> events = new ArrayList<>();

    private final IApkInstallListener install = new IApkInstallListener() {
        @Override
        public void onAppInstalled(String pkg) {
            events.add("installed " + pkg);
        }

        @Override
        public void onAppInstallFailed(String pkg, String reason) {
            events.add("failed");
        }
    };

    private final IApkLaunchListener launch = new IApkLaunchListener() {
        public void onAppLaunched() { events.add("launched"); }
        public void onAppLaunchFailed() { events.add("launch failed"); }
        public void onAppTerminated() { events.add("terminated"); }
        public void onAppEnterForeground() { events.add("foreground"); }
        public void onAppEnterBackground() { events.add("background"); }
    };

    @Test
    public void installsAnApkIntoTheSandboxThenLaunchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        LSBEngine.get().init(app, null);
        // the build's own resource APK carries a compiled manifest for com.lanravan.minigame
        String apk = new File("target/resources.ap_").getAbsolutePath();

        LetoApk.launchApp(app, "com.lanravan.minigame", launch);
        LetoApk.installPackage(app, apk, install);
        assertTrue(LetoApk.isAppInstalled(app, "com.lanravan.minigame"));
        LetoApk.launchApp(app, "com.lanravan.minigame", launch);
        LSBEngine.get().gentlyExitTopApp();

        assertEquals(List.of("launch failed", "installed com.lanravan.minigame", "launched", "foreground",
                "background", "terminated"), events);
    }

    @Test
    public void aFileThatIsNoApkIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LSBEngine.get().init(app, null);
        File bad = File.createTempFile("bad", ".apk");
        LetoApk.installPackage(app, bad.getPath(), install);
        assertEquals(List.of("failed"), events);
        assertFalse(LetoApk.isAppInstalled(app, ""));
    }
}
