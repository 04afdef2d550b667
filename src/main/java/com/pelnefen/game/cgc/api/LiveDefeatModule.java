/*
 * Exposes three script-callable operations that drive one floating score view over the host
 * activity. create inflates the view once and keeps it in a field. show attaches it to the
 * window's decor view near the top-left corner and resets its score to zero. update reads a score
 * from JSON and pushes it to the view only while it is attached. Calls must come in that order:
 * show before create finds no view, and update before show changes nothing, yet both still report
 * success.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.game.cgc.view.LiveDefeatView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "LiveDefeat_create",
        "LiveDefeat_show",
        "LiveDefeat_update"})
public class LiveDefeatModule extends AbsModule {

    // Created lazily by create and reused afterwards, so every create, show and update call works
    // on the same instance.
    private LiveDefeatView liveDefeatView;

    public LiveDefeatModule(Context context) {
        super(context);
    }

    public void create(String appId, String data, IApiCallback valueCallback) {

        // Without a live context nothing can be inflated, so the error goes back with code 1, the
        // appId and an errMsg object.
        if (IsNotValidateContext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "context is null or destroy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueCallback.onResult(packageResultData(appId, 1, jsonObject));
            return;
        }
        // The null guard makes repeated create calls cheap no-ops that keep the existing view and
        // its score.
        if (liveDefeatView == null) {
            liveDefeatView = (LiveDefeatView) LayoutInflater.from(getContext())
                    .inflate(MResource.getIdByName(getContext(), "R.layout.leto_cgc_live_defeat_view"), null);
        }
        // Success is reported whether the view was just inflated or already existed.
        valueCallback.onResult(packageResultData(0, null));
    }

    public void show(String appId, String data, IApiCallback valueCallback) {

        if (IsNotValidateContext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "context is null or destroy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueCallback.onResult(packageResultData(appId, 1, jsonObject));
            return;
        }

        // Only an Activity has a window whose decor view can host the overlay.
        if (!(getContext() instanceof Activity)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "context need activity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueCallback.onResult(packageResultData(appId, 1, jsonObject));
            return;
        }

        // attach the view to the top-left corner of the window
        if (liveDefeatView != null
            && liveDefeatView.getParent() == null) {
            // The null-parent check above makes a second show a no-op; adding a view that already
            // has a parent would throw from ViewGroup.addView.
            ViewGroup rootView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // Layout margins are in pixels, so the view sits 10 px from the top and left edges
            // whatever the screen density.
            lp.topMargin = 10;
            lp.leftMargin = 10;
            rootView.addView(liveDefeatView, lp);
            // The score restarts at 0 on each fresh attach.
            liveDefeatView.bindScore(0);
        }

        valueCallback.onResult(packageResultData(0, null));
    }

    public void update(String appId, String data, IApiCallback valueCallback) {

        try {
            // data must be a JSON object; null or malformed text throws and is answered with code
            // 1. A missing "score" key yields 0 from optInt.
            JSONObject jsonObj = new JSONObject(data);
            int score = jsonObj.optInt("score");
            // While the view is detached the score is silently dropped, but success is still
            // reported.
            if (liveDefeatView != null
                && liveDefeatView.getParent() != null) {
                liveDefeatView.bindScore(score);
            }
            valueCallback.onResult(packageResultData(0, null));
        }
        catch (Throwable e) {
            // Any failure maps to code 1 with no appId and no errMsg.
            valueCallback.onResult(packageResultData(1, null));
        }
    }
}
