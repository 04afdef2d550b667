package com.pelnefen.app.engine.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerTest {

    @Test
    public void writesReadsAndListsUserFilesUnderTheirVirtualPaths() throws Exception {
        FileManager fm = new FileManager(RuntimeEnvironment.getApplication(), "app1");
        assertEquals("ok", fm.mkdir("wxfile://usr/notes").status);
        assertEquals("ok", fm.writeFile("wxfile://usr/notes/a.txt", "héllo", "utf8", false).status);
        assertEquals("ok", fm.writeFile("wxfile://usr/notes/a.txt", "21", "hex", true).status);

        assertEquals("héllo!", fm.readFile("wxfile://usr/notes/a.txt", "utf8").data.get("data"));
        assertEquals("aMOpbGxvIQ==", fm.readFile("wxfile://usr/notes/a.txt", "base64").data.get("data"));
        assertEquals("[\"a.txt\"]", ((JSONArray) fm.readdir("wxfile://usr/notes").data.get("files")).toString());
        assertEquals("ok", fm.copyFile("wxfile://usr/notes/a.txt", "wxfile://usr/b.txt").status);
        assertEquals("ok", fm.unlink("wxfile://usr/notes/a.txt").errMsg);
        assertEquals("ok", fm.rmdir("wxfile://usr/notes").status);
        assertTrue(fm.getRealPath("wxfile://usr/b.txt").endsWith("/leto_app/app1/usr/b.txt"));
        assertEquals("wxfile://usr/b.txt", fm.getVirtualPath(fm.getRealPath("wxfile://usr/b.txt")));
    }

    @Test
    public void refusesWritesOutsideTheUserDirectoryAndPathsThatClimbOut() {
        FileManager fm = new FileManager(RuntimeEnvironment.getApplication(), "app1");
        assertTrue(fm.writeFile("wxfile://tmp_x.txt", "x", "utf8", false).status.startsWith("fail permission denied"));
        assertTrue(fm.writeFile("wxfile://usr/../../app2/usr/x", "x", "utf8", false).status.startsWith("fail permission denied"));
        assertTrue(fm.readFile("wxfile://usr/missing.txt", "utf8").status.startsWith("fail no such file"));
        assertTrue(fm.writeFile("wxfile://usr/d/e.txt", "x", "utf8", false).status.startsWith("fail no such file"));
        fm.mkdir("wxfile://usr/d");
        assertTrue(fm.writeFile("wxfile://usr/d/x.txt", "x", "klingon", false).status.startsWith("fail invalid encoding"));
        fm.writeFile("wxfile://usr/d/e.txt", "x", "utf8", false);
        assertEquals("fail directory not empty", fm.rmdir("wxfile://usr/d").status);
    }
}
