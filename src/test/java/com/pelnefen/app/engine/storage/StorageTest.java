package com.pelnefen.app.engine.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    @Test
    public void keepsEachAppsValuesWithTheirTypeUntilRemoved() {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        storage.set("app1", "score", "{\"n\":3}", "Object");
        storage.set("app2", "score", "7", "Number");

        assertEquals("{\"n\":3}", storage.get("app1", "score"));
        assertEquals("Object", storage.getDataType("app1", "score"));
        assertEquals("7", storage.get("app2", "score"));
        StorageInfo info = storage.getInfo("app1");
        assertArrayEquals(new String[]{"score"}, info.keys);
        assertEquals(1, info.currentSize);
        assertEquals(10240, info.limitSize);

        storage.remove("app1", "score");
        assertNull(storage.get("app1", "score"));
        assertEquals("7", storage.get("app2", "score"));
        storage.clear("app2");
        assertEquals(0, storage.getInfo("app2").keys.length);
    }

    @Test
    public void refusesAValueThatPassesTheLimit() {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        char[] big = new char[6 * 1024 * 1024];
        java.util.Arrays.fill(big, 'a');
        assertTrue(storage.set("app", "a", new String(big), "String"));
        // replacing a key does not count its old value
        assertTrue(storage.set("app", "a", new String(big), "String"));
        assertFalse(storage.set("app", "b", new String(big), "String"));
        assertNull(storage.get("app", "b"));
    }
}
