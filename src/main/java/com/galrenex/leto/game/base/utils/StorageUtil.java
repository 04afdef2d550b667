package com.galrenex.leto.game.base.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * Where the platform keeps game packages and game data on the device.
 */
public class StorageUtil {
    /** The mini-game runtime's script, shipped in the app's assets. */
    static final String FRAMEWORK_SCRIPT = "framework_app/WAService.js";

    /** The directory a game's package is unpacked into. */
    public static File getMiniAppSourceDir(Context context, String gameId) {
        return new File(new File(context.getFilesDir(), "leto_minigame"), gameId);
    }

    /** Whether the runtime framework the games run on is there. */
    public static boolean isFrameworkExists(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(FRAMEWORK_SCRIPT);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(is);
        }
    }

    /** The file a game's key-value storage is kept in, one per game and user. */
    public static File getGameDataFile(Context context, String appId, String userId) {
        return new File(new File(new File(context.getFilesDir(), "leto_storage"), String.valueOf(appId)), userId + ".json");
    }
}
