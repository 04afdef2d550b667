package com.game.sdk.util;

import com.google.gson.Gson;

/** The SDK's one Gson, for request beans. */
public class JsonUtil2 {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
