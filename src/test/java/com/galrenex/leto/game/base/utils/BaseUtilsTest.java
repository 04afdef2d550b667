package com.galrenex.leto.game.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.widget.ClickGuard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndContents) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zos.putNextEntry(new ZipEntry(namesAndContents[i]));
                zos.write(namesAndContents[i + 1].getBytes("UTF-8"));
                zos.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unpacksAGamePackageAndRefusesEntriesOutsideTheTarget() throws Exception {
        File dest = new File(tmp.getRoot(), "game");
        assertTrue(ZipUtil.unzipFile(zip("game.json", "{}", "js/main.js", "run()").getAbsolutePath(), dest.getAbsolutePath()));
        assertEquals("run()", FileUtil.readContent(new File(dest, "js/main.js")));

        File evil = new File(tmp.getRoot(), "evil");
        assertFalse(ZipUtil.unzipFile(zip("../outside.txt", "x").getAbsolutePath(), evil.getAbsolutePath()));
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }

    @Test
    public void miniAppFileStoreListsFilesRelativeToItsRootAndWritesInTheGivenEncoding() throws Exception {
        File root = tmp.newFolder("store");
        String rootPath = root.getAbsolutePath() + "/";
        assertTrue(FileUtil.write(rootPath + "a/b.txt", "é", "latin1", false));
        assertTrue(FileUtil.write(rootPath + "a/b.txt", "z", "utf8", true));
        assertArrayEquals(new byte[]{(byte) 0xE9, 'z'}, FileUtil.readRawContent(new File(root, "a/b.txt")));

        List<String> names = FileUtil.readdir(root, rootPath, true);
        Collections.sort(names);
        assertEquals(Arrays.asList("a", "a/b.txt"), names);
        assertEquals("a/b.txt", FileUtil.getAllFiles(root, rootPath, true).get(0).filePath);
        assertEquals(2, FileUtil.getFileSize(root.getAbsolutePath()));
    }

    @Test
    public void pageColoursAreReadInCssOrder() {
        assertEquals("#aabbcc", ColorUtil.standardizeColor("#abc"));
        assertEquals(Color.argb(0x80, 0xff, 0, 0), ColorUtil.parseRgba("#ff000080"));
        assertEquals(Color.argb(128, 10, 20, 30), ColorUtil.parseRgba("rgba(10, 20, 30, 0.5)"));
        assertEquals(Color.rgb(1, 2, 3), ColorUtil.parseRgba("rgb(1,2,3)"));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertTrue(StringUtil.compareVersion("1.9", "1.10") < 0);
        assertEquals(0, StringUtil.compareVersion("1.2", "1.2.0"));
        assertTrue(StringUtil.compareVersion("2.0.1", "2.0") > 0);
    }

    @Test
    public void channelIdIsTheManifestEntryElseTheInitialAppId() {
        Application app = RuntimeEnvironment.getApplication();
        LetoCore.setInitialAppId("1234");
        assertEquals("1001", BaseAppUtil.getChannelID(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(BaseAppUtil.META_APP_ID);
        assertEquals("1234", BaseAppUtil.getChannelID(app));
        LetoCore.setInitialAppId(null);
        assertEquals("", BaseAppUtil.getChannelID(app));
    }

    @Test
    public void resourcesAreFoundByTheirWrittenName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(com.lanravan.minigame.R.string.app_name, MResource.getIdByName(app, "R.string.app_name"));
        assertEquals(com.lanravan.minigame.R.layout.activity_logon, MResource.getIdByName(app, "R.layout.activity_logon"));
        assertEquals(0, MResource.getIdByName(app, "R.string.no_such_name"));
    }

    @Test
    public void guardedClickDropsAQuickSecondTap() {
        final int[] clicks = {0};
        View.OnClickListener l = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                clicks[0]++;
                return true;
            }
        };
        View v = new View(RuntimeEnvironment.getApplication());
        l.onClick(v);
        l.onClick(v);
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickGuard.GUARD_MS));
        l.onClick(v);
        assertEquals(2, clicks[0]);
    }
}
