package com.pelnefen.app.engine.jsapi.page.view;

import android.view.View;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Where a native cover view of the current page is, in CSS pixels from the top left of the page.
 */
public class GetViewRectApi extends AsyncJsApi {
    public static final String NAME = "getViewRect";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final int viewId = params.optInt("viewId", -1);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                PageWebView pageWebView = page == null ? null : page.getCurrentPageWebView();
                View view = pageWebView == null ? null : pageWebView.getNativeDeck().getCoverView(viewId);
                if (view == null) {
                    callbackFailWithMessage(webView, callbackId, "fail:view not found");
                    return;
                }
                float density = view.getResources().getDisplayMetrics().density;
                int[] pos = new int[2];
                int[] origin = new int[2];
                view.getLocationInWindow(pos);
                pageWebView.getLocationInWindow(origin);
                Map<String, Object> data = new HashMap<>();
                data.put("left", Math.round((pos[0] - origin[0]) / density));
                data.put("top", Math.round((pos[1] - origin[1]) / density));
                data.put("width", Math.round(view.getWidth() / density));
                data.put("height", Math.round(view.getHeight() / density));
                callbackSuccess(webView, callbackId, data);
            }
        });
    }
}
