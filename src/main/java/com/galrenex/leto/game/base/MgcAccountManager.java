package com.galrenex.leto.game.base;

import android.content.Context;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.google.gson.JsonObject;

/**
 * Syncs the host's user with the platform's reward server (inspire/user/synuser): the server registers or updates
 * the user and answers with its platform account, which becomes the current user of LoginManager.
 */
public class MgcAccountManager {
    static final String SYNC_PATH = "/api/v1/inspire/user/synuser";

    /**
     * @param userId the host's user id, kept as the platform user's mobile
     * @param nickname the user's nickname ("" when unknown)
     * @param loggedIn whether the user is logged in at the host (not a guest there)
     * @param sex 0 unknown, 1 male, 2 female
     * @param portrait the avatar url ("" when unknown)
     */
    public static void syncAccount(final Context context, String userId, String nickname, boolean loggedIn, int sex,
                                   String portrait, final SyncUserInfoListener listener) {
        if (userId == null || userId.isEmpty()) {
            if (listener != null) listener.onFail("-3", "no user id");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("mobile", userId);
        body.addProperty("nickname", nickname == null ? "" : nickname);
        body.addProperty("is_login", loggedIn ? 1 : 0);
        body.addProperty("sex", sex);
        body.addProperty("portrait", portrait == null ? "" : portrait);
        body.addProperty("app_id", BaseAppUtil.getChannelID(context));
        body.addProperty("guest_mobile", LoginManager.generateMgcMobile(context));
        OkHttpUtil.postMgcData(SdkConstant.FIXED_BASE_URL + SYNC_PATH, body.toString(),
                new OkHttpCallbackDecode<LoginResultBean>() {
                    @Override
                    public void onDataSuccess(LoginResultBean data) {
                        if (data == null) {
                            onFailure("-2", "no account in answer");
                            return;
                        }
                        LoginManager.saveLoginInfo(context, data);
                        if (listener != null) listener.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (listener != null) listener.onFail(code, msg);
                    }
                });
    }
}
