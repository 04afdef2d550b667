package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.IJumpListener;

/**
 * Opens games: every jump goes through the game download screen, which fetches the game's
 * info where it is not given, downloads its package and starts it in the container its kind needs.
 */
public class LetoNavigator {
    static final String DOWNLOAD_ACTIVITY = "com.pelnefen.sandbox.download.LetoGameDownloadActivity";

    /**
     * Jumps to a game known only by its id.
     */
    public static void jumpGameWithAppId(Context context, String srcAppId, String gameId, LetoScene scene,
                                         String clientKey, IJumpListener listener) {
        if (listener != null) {
            LetoEvents.setJumpListener(gameId, listener);
        }
        Intent intent = newIntent(context, srcAppId, scene, clientKey);
        intent.putExtra("app_id", gameId);
        intent.putExtra("is_standalone_game", false);
        intent.putExtra("is_direct_start", false);
        context.startActivity(intent);
    }

    /**
     * Jumps to a game whose info is already at hand.
     */
    public static void jumpGameWithGameInfo(Context context, String srcAppId, String appId, GameModel gameModel,
                                            LetoScene scene, String clientKey, IJumpListener listener) {
        if (gameModel == null) {
            jumpGameWithAppId(context, srcAppId, appId, scene, clientKey, listener);
            return;
        }
        if (listener != null) {
            LetoEvents.setJumpListener(gameModel.getAppId(), listener);
        }
        Intent intent = newIntent(context, srcAppId, scene, clientKey);
        intent.putExtra("app_id", gameModel.getAppId());
        intent.putExtra("game_bean", gameModel);
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, String srcAppId, LetoScene scene, String clientKey) {
        Intent intent = new Intent();
        intent.setClassName(context, DOWNLOAD_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("src_app_id", srcAppId);
        intent.putExtra("scene", scene == null ? LetoScene.DEFAULT : scene);
        intent.putExtra("client_key", TextUtils.isEmpty(clientKey) ? String.valueOf(System.currentTimeMillis()) : clientKey);
        intent.putExtra("compact", 0);
        return intent;
    }
}
