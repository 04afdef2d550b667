/*
 * Handles navigateToMiniProgram in two steps: it looks up game information for the requested
 * appId, then launches that game through LetoNavigator. The reply is sent from the lookup
 * listener, so it arrives after the lookup finishes rather than when this method returns.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.vallavan.lib.leto.LetoNavigator;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;

import org.json.JSONObject;

/**
 * js exec method, navigateToMiniProgram
 */
public class NavigateToMiniProgram extends AsyncJsApi {

    public static final String NAME = "navigateToMiniProgram";

    @Override
    public void invokeService(final ServiceWebView view, JSONObject param, final int callbackId) {
        // isNull is true both for an absent appId and for an explicit JSON null, so either case
        // fails before any lookup.
        if (param.isNull("appId")) {
            callbackFail(view, callbackId);
            return;
        }
        // Fetched before the lookup so the listener can pass the current app's id as the source of
        // the jump.
        final ILetoAppContainer appContainer = view.getInterfaceManager().getAppContainer();
        String appId = param.optString("appId");
        GetGameInfoInteract.getGameInfo(view.getContext(), appId,
                new GetGameInfoInteract.GetGameInfoListener() {
                    @Override
                    public void onSuccess(GameModel data) {
                        if (data != null) {
                            // The jump passes the current time in milliseconds as a string
                            // alongside the GAME scene, and success is reported once the call
                            // returns. A null model is treated as failure with a bare fail
                            // message.
                            LetoNavigator.jumpGameWithGameInfo(view.getContext(), appContainer.getAppId(), data.getAppId(), data,
                                    LetoScene.GAME, String.valueOf(System.currentTimeMillis()), null);
                            callbackOk(view, callbackId);
                        } else {
                            callbackFailWithMessage(view,callbackId, "fail");
                        }
                    }

                    @Override
                    public void onFail(String code, String error) {
                        // Only the error text is forwarded; the code argument is dropped.
                        callbackFailWithMessage(view,callbackId, "fail:" + error);
                    }
                });
    }
}
