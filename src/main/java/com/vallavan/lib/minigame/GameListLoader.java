package com.vallavan.lib.minigame;

import android.content.Context;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the games the platform recommends for this app's channel (mgc/channel_recommend_games).
 */
class GameListLoader {
    interface Listener {
        void onGames(List<GameModel> games);

        void onError(String msg);
    }

    static void load(Context context, int posId, final Listener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", BaseAppUtil.getChannelID(context));
        params.put("pos_id", String.valueOf(posId));
        params.put("offset", "0");
        String url = OkHttpUtil.appendUrlParams(SdkApi.getRequestUrl() + "mgc/channel_recommend_games", params);
        OkHttpUtil.get(url, new OkHttpCallbackDecode<List<GameModel>>(new TypeToken<List<GameModel>>() {
        }.getType()) {
            @Override
            public void onDataSuccess(List<GameModel> data) {
                listener.onGames(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onError(msg);
            }
        });
    }
}
