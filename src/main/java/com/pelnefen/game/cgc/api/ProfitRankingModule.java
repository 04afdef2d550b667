/*
 * Handles one script call that builds a new ranking view and lays it over the host activity's
 * window. It checks for a live Activity context, inflates the layout, gives the view an empty
 * ItemList model and the Leto container, then adds it to the decor view. Nothing is cached, so
 * each call adds another view on top of any earlier ones.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnefen.game.cgc.model.ItemList;
import com.pelnefen.game.cgc.view.ProfitRankingView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"showCGCProfitRanking"})
public class ProfitRankingModule extends AbsModule {

    public ProfitRankingModule(Context context) {
        super(context);
    }

    public void showCGCProfitRanking(String appId, String data, IApiCallback valueCallback) {
        // The outer try also covers inflation, the cast and addView, so a missing layout or a
        // wrong root type becomes code 1.
        try {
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

            // The layout's root element must be a ProfitRankingView, or the cast throws and the
            // caller gets code 1.
            ProfitRankingView profitRankingView = (ProfitRankingView)LayoutInflater.from(getContext())
                    .inflate(MResource.getIdByName(getContext(), "R.layout.leto_cgc_profit_ranking_view"), null);
            // The view starts from an empty model, so any ranking rows must be filled in by the
            // view itself.
            profitRankingView.setModel(new ItemList());
            profitRankingView.setContainer(getLetoContainer());
            ViewGroup rootView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            // No LayoutParams are passed, so the decor view applies its default parameters for the
            // new child.
            rootView.addView(profitRankingView);
            // Success is sent as soon as the view is attached, carrying the appId and an empty
            // object.
            valueCallback.onResult(packageResultData(appId, 0, new JSONObject()));
        }
        catch (Throwable e) {
            valueCallback.onResult(packageResultData(1, null));
        }
    }
}
