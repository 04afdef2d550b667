package com.pelnefen.app.hull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelnefen.app.engine.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoAppMainProviderTest {
    private static final String AUTHORITY = "com.lanravan.minigame.appbrand1";

    @Test
    public void sharesTheProcessInfoLastWrittenThroughTheProvider() {
        Robolectric.setupContentProvider(AppComponent.LetoAppProvider.LetoAppProvider1.class, AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Bundle info = new Bundle();
        info.putString("appId", "app1");
        info.putInt("pid", 42);
        LetoAppMainProvider.updateInfo(context, AUTHORITY, info);

        Bundle read = LetoAppMainProvider.queryInfo(context, AUTHORITY);
        assertEquals("app1", read.getString("appId"));
        assertEquals(42, read.getInt("pid"));

        // an empty update is skipped; a new one replaces the whole record
        LetoAppMainProvider.updateInfo(context, AUTHORITY, new Bundle());
        assertEquals("app1", LetoAppMainProvider.queryInfo(context, AUTHORITY).getString("appId"));
        Bundle next = new Bundle();
        next.putString("appId", "app2");
        LetoAppMainProvider.updateInfo(context, AUTHORITY, next);
        read = LetoAppMainProvider.queryInfo(context, AUTHORITY);
        assertEquals("app2", read.getString("appId"));
        assertFalse(read.containsKey("pid"));
        assertTrue(LetoAppMainProvider.queryInfo(context, "com.lanravan.minigame.none") == null
                || LetoAppMainProvider.queryInfo(context, "com.lanravan.minigame.none").isEmpty());
    }
}
