package com.vallavan.lib.leto;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.pelnefen.app.LetoApp;

import java.io.File;

/**
 * The platform SDK's entry for the host app: start-up and jumps to mini games.
 */
public class Leto {
    private static final String TAG = "Leto";
    private static Context _appContext;

    /**
     * Starts the SDK: keeps the application context, starts the mini-app engine and makes sure the device has its
     * platform user (a guest id until the user signs in).
     */
    public static void init(Context context) {
        _appContext = context.getApplicationContext();
        LetoApp.init(_appContext);
        if (TextUtils.isEmpty(LoginManager.getUserId(_appContext))) {
            LoginManager.generateMgcMobile(_appContext);
        }
        LetoTrace.d(TAG, "init, channel " + BaseAppUtil.getChannelID(_appContext) + ", user " + LoginManager.getUserId(_appContext));
    }

    public static boolean isInited() {
        return _appContext != null;
    }

    /**
     * Opens a game of the given channel (srcAppId) by its id.
     */
    public static void jumpMiniGameWithAppId(Context context, String srcAppId, String gameId, LetoScene scene) {
        LetoNavigator.jumpGameWithAppId(context, srcAppId, gameId, scene, null, null);
    }

    /**
     * Opens a game of this app's channel by its id; the listener hears how the jump went.
     */
    public static void jumpMiniGameWithAppId(Context context, String gameId, LetoScene scene, IJumpListener listener) {
        LetoNavigator.jumpGameWithAppId(context, BaseAppUtil.getChannelID(context), gameId, scene, null, listener);
    }

    /**
     * Removes the unpacked game packages (they are fetched again on the next start).
     */
    public static void clearCache(Context context) {
        File gamesDir = StorageUtil.getMiniAppSourceDir(context, "_").getParentFile();
        if (gamesDir != null && gamesDir.exists()) {
            FileUtil.rmdir(gamesDir, true);
        }
    }
}
