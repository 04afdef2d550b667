package com.game.sdk.store;

import com.game.sdk.SdkConstant;

/** Keeps the logged-in user's token, which every later request carries (BaseRequestBean.user_token). */
public class TokenStore {
    public static void saveToken(String token) {
        SdkConstant.userToken = token;
    }
}
