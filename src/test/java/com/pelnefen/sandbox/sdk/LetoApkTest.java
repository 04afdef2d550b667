package com.pelnefen.sandbox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
    public void aFileThatIsNoApkIsRefusedAndAGameNotInstalledFailsToLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LSBEngine.get().init(app, null);
        File bad = File.createTempFile("bad", ".apk");
        LetoApk.installPackage(app, bad.getPath(), install);
        LetoApk.launchApp(app, "com.example.absent", launch);
        assertEquals(List.of("failed", "launch failed"), events);
        assertFalse(LetoApk.isAppInstalled(app, "com.example.absent"));
    }
}
