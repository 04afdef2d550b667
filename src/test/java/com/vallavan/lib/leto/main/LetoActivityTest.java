package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.lanravan.minigame.HostServer;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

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

    private static <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "R.id." + id));
    }

    @Test
    public void theCapsuleListsTheGamesDailyTasksAndItsCloseLeavesTheGame() throws Exception {
        String tasks = "{\"game_id\":\"g4\",\"tasks\":["
                + "{\"task_id\":41,\"task_name\":\"Play 3 rounds\",\"done_times\":1,\"max_times\":3,\"coins\":20,\"mold\":1},"
                + "{\"task_id\":42,\"task_name\":\"Watch a video\",\"done_times\":1,\"max_times\":1,\"coins\":50,\"mold\":2}]}";
        post("/api/v7/standin/game_tasks", tasks);
        LetoActivity game = startGame("g4");
        View capsule = game.findViewById(android.R.id.content);
        TextView more = view(capsule, "leto_tv_more");
        assertEquals("每日任务", more.getText().toString());

        ((View) more.getParent()).performClick();
        HostServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameDailyTaskDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rows = view(dialog.getWindow().getDecorView(), "leto_list");
        assertEquals(2, rows.getChildCount());
        assertEquals("Play 3 rounds", ((TextView) view(rows.getChildAt(0), "leto_tv_task_title")).getText().toString());
        assertEquals("去完成", ((TextView) view(rows.getChildAt(0), "leto_tv_task_complete_status")).getText().toString());
        assertEquals("领取", ((TextView) view(rows.getChildAt(1), "leto_tv_task_complete_status")).getText().toString());
        // going to do a task returns to the game
        view(rows.getChildAt(0), "leto_tv_task_complete_status").performClick();
        assertFalse(dialog.isShowing());

        view(capsule, "leto_rl_close").performClick();
        assertTrue(game.isFinishing());
    }

    private void post(String path, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** An API call as the game's script makes it, and the answer handed back to the script. */
    private static JSONObject callFromTheGame(LetoActivity game, String api, int callbackId) throws Exception {
        return callFromTheGame(game, api, "{}", callbackId);
    }

    private static JSONObject callFromTheGame(LetoActivity game, String api, String args, int callbackId) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(0);
        ((LetoActivity.GameJsBridge) shadowOf(web).getJavascriptInterface("WeixinJSCore")).invokeHandler(api, args, callbackId);
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + callbackId + ",";
        HostServer.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(prefix));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    @Test
    public void theGameCentreListOnTheServerReachesTheGameAndStaysAtHandForIt() throws Exception {
        post("/api/v7/standin/cgc_game_list", "{\"gameList\":[{\"id\":11,\"gameId\":\"cg11\"},{\"id\":12,\"gameId\":\"cg12\"}]}");
        LetoActivity game = startGame("g5");

        JSONObject answer = callFromTheGame(game, "getCompetitiveGameCenterData", 7);
        assertEquals("getCompetitiveGameCenterData:ok", answer.getString("errMsg"));
        JSONArray games = answer.getJSONArray("gameList");
        assertEquals(2, games.length());
        assertEquals("cg12", games.getJSONObject(1).getString("gameId"));
        JSONArray cached = callFromTheGame(game, "getLocalCompetitiveGameCenterData", 8).getJSONArray("gameList");
        assertEquals(games.toString(), cached.toString());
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
    public void theGamesStorageListsItsKeysAndStartsEmptyForAnotherAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class);
        intent.putExtra(LetoComponent.EXTRA_APP_ID, "g7");
        ActivityController<LetoActivity> controller = Robolectric.buildActivity(LetoActivity.class, intent).setup();
        LetoActivity game = controller.get();
        callFromTheGame(game, "setStorage", "{\"key\":\"level\",\"data\":\"castle\"}", 1);
        assertEquals("[\"level\"]", callFromTheGame(game, "getStorageInfo", 2).getJSONArray("keys").toString());

        LoginResultBean member = new LoginResultBean();
        member.setMobile("13900000002");
        member.setMem_id("m2");
        LoginManager.saveLoginInfo(game, member);
        controller.pause().resume();
        assertEquals(0, callFromTheGame(game, "getStorageInfo", 3).getJSONArray("keys").length());
        assertEquals("undefined", callFromTheGame(game, "getStorage", "{\"key\":\"level\"}", 4).getString("dataType"));
    }

    @Test
    public void theGameHearsAModulesFailureWithItsReason() throws Exception {
        LetoActivity game = startGame("g6");
        JSONObject append = callFromTheGame(game, "FileSystemManager_appendFile", "{\"filePath\":\"wdfile://none.txt\",\"data\":\"x\"}", 3);
        assertEquals("FileSystemManager_appendFile:fail no such file or directory, open wdfile://none.txt", append.getString("errMsg"));
        assertEquals(1, append.getInt("errCode"));
        assertEquals("FileSystemManager_writeFile:ok", callFromTheGame(game, "FileSystemManager_writeFile", "{\"filePath\":\"wdfile://d/a.txt\",\"data\":\"x\"}", 4).getString("errMsg"));
        JSONObject read = callFromTheGame(game, "FileSystemManager_readFile", "{\"filePath\":\"wdfile://d/a.txt\",\"encoding\":\"utf8\"}", 5);
        assertEquals("FileSystemManager_readFile:ok", read.getString("errMsg"));
        assertEquals("x", read.getString("data"));
        assertEquals("FileSystemManager_readFile:fail no such file or directory, open wdfile://d/b.txt",
                callFromTheGame(game, "FileSystemManager_readFile", "{\"filePath\":\"wdfile://d/b.txt\"}", 6).getString("errMsg"));
        assertEquals("FileSystemManager_rmdir:fail directory not empty wdfile://d",
                callFromTheGame(game, "FileSystemManager_rmdir", "{\"dirPath\":\"wdfile://d\"}", 7).getString("errMsg"));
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
