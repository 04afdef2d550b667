package com.galrenex.leto.game.base.interact;

import android.content.Context;
import android.net.Uri;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;

/**
 * Fetches a game's details from the platform server (game/gameInfo). The listener hears on the main thread.
 */
public class GetGameInfoInteract {

    public interface GetGameInfoListener {
        void onSuccess(GameModel data);

        void onFail(String code, String msg);
    }

    /** Asks the server once and keeps the answer as the game's known details. */
    public static void getGameInfo(Context context, String gameId, GetGameInfoListener listener) {
        getGameInfo(context, gameId, false, true, 1, listener);
    }

    /**
     * @param fromCache answer from the game's known details when there are some, without asking the server
     * @param saveDetail keep the server's answer as the game's known details (GameUtil.getGameDetail)
     * @param attempts how often to ask when the server cannot be reached
     */
    public static void getGameInfo(final Context context, final String gameId, boolean fromCache, final boolean saveDetail,
                                   final int attempts, final GetGameInfoListener listener) {
        if (fromCache) {
            GameModel cached = GameUtil.getGameDetail(context, gameId);
            if (cached != null) {
                if (listener != null) listener.onSuccess(cached);
                return;
            }
        }
        String url = Uri.parse(SdkApi.getRequestUrl() + "game/gameInfo").buildUpon()
                .appendQueryParameter("game_id", gameId)
                .appendQueryParameter("app_id", BaseAppUtil.getChannelID(context))
                .appendQueryParameter("packagename", context.getPackageName())
                .build().toString();
        OkHttpUtil.get(url, new OkHttpCallbackDecode<GameModel>() {
            @Override
            public void onDataSuccess(GameModel data) {
                if (data == null) {
                    if (listener != null) listener.onFail("404", "no game " + gameId);
                    return;
                }
                if (saveDetail) {
                    GameUtil.saveGameDetail(context, data);
                }
                if (listener != null) listener.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                if ("-1".equals(code) && attempts > 1) {
                    getGameInfo(context, gameId, false, saveDetail, attempts - 1, listener);
                } else if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        });
    }
}
