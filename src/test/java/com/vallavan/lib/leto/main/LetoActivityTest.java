package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoActivityTest {

    static class Result implements IApiCallback {
        String json;

        public String getEvent() {
            return "";
        }

        public String getCallbackId() {
            return "0";
        }

        public void onResult(String result) {
            json = result;
        }

        int errCode() throws Exception {
            return new JSONObject(json).getInt("errCode");
        }
    }

    private LetoActivity startGame(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class);
        intent.putExtra(LetoComponent.EXTRA_APP_ID, appId);
        return Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
    }

    private int call(LetoActivity game, String api, String params) throws Exception {
        Result r = new Result();
        assertTrue(api, game.getApiManager().invoke(api, params, r));
        return r.errCode();
    }

    @Test
    public void gameApiCallsReachTheFileSystemModuleByName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File packageFile = new File(StorageUtil.getMiniAppSourceDir(app, "g1"), "res/a.txt");
        packageFile.getParentFile().mkdirs();
        FileUtil.write(packageFile, "package", "utf-8");
        LetoActivity game = startGame("g1");

        assertEquals(0, call(game, "FileSystemManager_writeFileSync", "{\"filePath\":\"wdfile://save.txt\",\"data\":\"hi\"}"));
        File saved = new File(game.getAppConfig().getMiniAppStorePath(app), "save.txt");
        assertEquals("hi", FileUtil.readContent(saved));
        // "accessSync" has no method of its own: it is served by access
        assertEquals(0, call(game, "FileSystemManager_accessSync", "{\"path\":\"wdfile://save.txt\"}"));
        assertEquals(0, call(game, "FileSystemManager_access", "{\"path\":\"res/a.txt\"}"));
        assertEquals(1, call(game, "FileSystemManager_access", "{\"path\":\"res/none.txt\"}"));
        assertFalse(game.getApiManager().invoke("noSuchApi", "{}", new Result()));
    }

    @Test
    public void aCallWaitingForAPermissionRunsOnlyWhenItIsGranted() throws Exception {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            LetoActivity game = startGame("g2");
            ShadowActivity shadow = shadowOf(game);
            PendingApiInvocation pending = new PendingApiInvocation();
            pending.event = "FileSystemManager_access";
            pending.params = "{\"path\":\"wdfile://\"}";
            pending.callback = new Result();
            game.onPermissionRequested(perms, pending);
            int code = shadow.getLastRequestedPermission().requestCode;
            game.onRequestPermissionsResult(code, perms, new int[]{grant});
            assertEquals(grant == PackageManager.PERMISSION_GRANTED ? 0 : 1, ((Result) pending.callback).errCode());
        }
    }

    @Test
    public void pathsOfARemotePackageResolveToItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig("c", "u");
        config.setAppId("g3");
        config.setSdkMode(1);
        config.setPackageUrl("http://127.0.0.1:1/pkg/g3");
        assertNull(config.resolveRealFile(app, "js/main.js"));
        assertEquals("http://127.0.0.1:1/pkg/g3/js/main.js", config.resolveRealPath(app, "js/main.js"));
        String store = config.getMiniAppStorePath(app);
        assertEquals("file://" + store + "/x.png", config.resolveRealPathUrl(app, "wdfile://x.png"));
        assertNull(config.resolveRealFile(app, "https://example.org/a.png"));
    }
}
