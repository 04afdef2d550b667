package com.pelnefen.sandbox.container.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelnefen.sandbox.engine.LSBEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The engine's storage-redirect config of the sandboxed apps: kept per user and app, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageServiceTest {
    @Test
    public void configIsSavedAndReadBackAndAnUnknownUserIsRefused() throws Exception {
        LSBEngine.get().init(RuntimeEnvironment.getApplication(), null);
        StorageService service = StorageService.getInstance();
        service.setStorageEnabled("com.example.game", 0, true);
        service.setStoragePath("com.example.game", 0, "/sdcard/game");

        service.getConfigs().clear();
        new StorageBackupHelper(service).load();

        assertTrue(service.isStorageEnabled("com.example.game", 0));
        assertEquals("/sdcard/game", service.getStoragePath("com.example.game", 0));
        assertThrows(IllegalStateException.class, () -> service.getStoragePath("com.example.game", 7));
    }
}
