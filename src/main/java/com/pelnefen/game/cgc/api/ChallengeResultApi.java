/*
 * Serves two script calls that build and then show a post-game challenge result panel. create
 * inflates the panel once and reuses it, titling it with the last matched game id. show stores the
 * score and salt, ranks the score against the last matched players and fills the panel's model. It
 * then starts a chain on the UI thread: submitScore reports the score with the beaten players,
 * requestCoupons fetches today's coupons, and the panel is added to the activity's decor view. A
 * failure at either network step shows a retry-or-exit dialog that re-enters only that step, and a
 * loading dialog covers the chain until the panel appears.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.bean.YikeTodayCouponResultBean;
import com.pelnefen.game.cgc.bean.MarkerBean;
import com.pelnefen.game.cgc.model.RechargePage;
import com.pelnefen.game.cgc.model.SelectableItem;
import com.pelnefen.game.cgc.model.YikeScoreReport;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "ChallengeResult_create",
        "ChallengeResult_show"
})
public class ChallengeResultApi extends AbsModule {

    // Created by the first create call and reused afterwards; show does nothing while it is null
    // or already attached to a parent.
    private ChallengeResultView resultView;
    // Cached score-sorted opponents; null forces a load on the first submit.
    private List<YikePlayer> players;
    // LetoCGC players version that the cached list came from, compared on each submit to decide
    // whether to reload.
    private int playersVersion = -1;
    // Kept from the latest show call so that a score retry resends the same score.
    private int score;
    // Kept from the latest show call and sent with every score report, including retries.
    private String salt;

    // Resource strings read once in the constructor and joined into the result description.
    private String defeatText;
    private String playersCountText;
    private String couponText;

    public ChallengeResultApi(Context context) {
        super(context);
        defeatText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_defeat"));
        playersCountText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_x_players"));
        couponText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_get_coupon"));
    }

    // Returns code 1 with an errMsg when the context is unusable, otherwise code 0 with the last
    // matched game id as appId, which also becomes the model title; any exception yields code 1
    // with no data.
    public void create(String param, String json, IApiCallback callback) {
        try {
            if (IsNotValidateContext()) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("errMsg", "context is null or destroy");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(packageResultData(param, 1, jo));
                return;
            }
            String title = LetoCGC.getLastMatchedGameId();
            // A reused view keeps its model, so values set by an earlier show remain until show
            // overwrites them.
            RechargePage model = resultView == null ? new RechargePage() : resultView.getModel();
            model.title = title;
            if (resultView == null) {
                resultView = (ChallengeResultView) LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "R.layout.leto_cgc_challenge_result"), null);
                resultView.setModel(model);
                resultView.setContainer(getLetoContainer());
            } else {
                // On later calls only the title has changed, so refreshViews redraws the existing
                // view.
                resultView.refreshViews();
            }
            JSONObject jo = new JSONObject();
            jo.put("appId", title);
            callback.onResult(packageResultData(param, 0, jo));
        } catch (Throwable e) {
            callback.onResult(packageResultData(param, 1, null));
        }
    }

    // Needs an Activity context because the panel is finally added to that activity's window decor
    // view.
    public void show(String param, String json, IApiCallback callback) {
        try {
            if (IsNotValidateContext()) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("errMsg", "context is null or destroy");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(packageResultData(param, 1, jo));
                return;
            }
            if (!(getContext() instanceof Activity)) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("errMsg", "context need activity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(packageResultData(param, 1, jo));
                return;
            }
            // Missing keys give a score of 0 and an empty salt through optInt and optString.
            JSONObject jo = new JSONObject(json);
            int score = jo.optInt("score");
            String salt = jo.optString("salt");
            this.score = score;
            this.salt = salt;
            // Returns success without reporting anything when create has not run or the panel is
            // already on screen, so a repeated show cannot attach it twice.
            if (resultView == null || resultView.getParent() != null) {
                callback.onResult(packageResultData(0, null));
                return;
            }
            RechargePage model = resultView.getModel();
            model.total = score;
            model.tags = new ArrayList<>();
            // beaten players are listed first
            List<YikePlayer> players = LetoCGC.getLastMatchedPlayers();
            for (YikePlayer player : players) {
                SelectableItem item = new SelectableItem();
                item.text = player.getAvatarUrl();
                // A player counts as beaten only on a strictly higher score; a tie is not a win.
                item.selected = score > player.getScore();
                if (item.selected) {
                    // Inserting at index 0 reverses the beaten players' relative order, while the
                    // rest keep list order: score 120 against players scored 80, 150 and 100 gives
                    // tags for 100, 80, 150, with the first two selected.
                    model.tags.add(0, item);
                } else {
                    model.tags.add(item);
                }
            }
            // wincount is the number of beaten players, 2 in the example above.
            int wincount = 0;
            for (SelectableItem tag : model.tags) {
                if (tag.selected) wincount++;
            }
            // The append overload that takes a span needs Lollipop or later, so older versions get
            // the same text as a plain SpannableString with no color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Reads defeatText, the count, playersCountText, a comma, couponText, then a plus
                // and the count again, so two wins end in "+2", with both numbers in the colored
                // span.
                ssb.append(defeatText).append(String.valueOf(wincount), new ForegroundColorSpan(0xffdd2c00), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(playersCountText).append(", ")
                        .append(couponText).append(String.format("+%d", wincount), new ForegroundColorSpan(0xffdd2c00), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                model.description = ssb;
            } else {
                model.description = new SpannableString(String.format("%s%d%s, %s+%d", defeatText, wincount, playersCountText, couponText, wincount));
            }

            // Runs asynchronously, so the success result below is returned before the panel
            // appears.
            submitScore();

            callback.onResult(packageResultData(0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(1, null));
        }
    }

    private void submitScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one loading dialog is shown, even when a retry re-enters this method.
                if (!DialogUtil.isShowing()) {
                    DialogUtil.showDialog(getContext(),
                            false,
                            getContext().getResources().getString(MResource.getIdByName(getContext(), "R.string.leto_loading")));
                }
                // Reloads the sorted players when none are cached or when LetoCGC reports a change
                // since the cached version.
                if (players == null || LetoCGC.isPlayersUpdated(playersVersion)) {
                    players = LetoCGC.getSortedMatchedPlayers();
                    playersVersion = LetoCGC.getPlayersVersion();
                }
                YikeScoreReport report = new YikeScoreReport();
                report.score = score;
                report.channelId = Integer.parseInt(BaseAppUtil.getChannelID(getContext()));
                report.gameId = LetoCGC.getLastMatchedGameId();
                // players are sorted by score, so stop at the first one not beaten
                List<String> winPlayers = new ArrayList<>();
                // With score 120 and sorted scores 80, 100 and 150, the loop collects the first
                // two guids and stops at 150, so guid becomes those two ids joined by a comma.
                for (YikePlayer player : players) {
                    if (score > player.getScore()) {
                        winPlayers.add(player.getGuid());
                    } else {
                        break;
                    }
                }
                report.guid = StringUtil.join(",", winPlayers);

                // The salt from show is sent with the report; the response body is not used, and
                // success moves straight on to the coupon request.
                YikeApiUtil.reportScore(getContext(), report,
                        salt, new YikeHttpCallback(getContext()) {
                            @Override
                            public void onDataSuccess(Object data) {
                                handleResult((MarkerBean) data);
                            }

                            public void handleResult(MarkerBean bean) {
                                requestCoupons();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                // Runs the base failure handling before swapping the loading
                                // dialog for a retry prompt.
                                super.onFailure(errorCode, errorMessage);
                                showScoreRetryDialog();
                            }
                        });
            }
        });
    }

    private void requestCoupons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!DialogUtil.isShowing()) {
                    DialogUtil.showDialog(getContext(),
                            false,
                            getContext().getResources().getString(MResource.getIdByName(getContext(), "R.string.leto_loading")));
                }
                YikeApiUtil.requestTodayCoupon(getContext(),
                        new YikeHttpCallback(getContext()) {
                            @Override
                            public void onDataSuccess(Object data) {
                                handleCoupons((YikeTodayCouponResultBean) data);
                            }

                            public void handleCoupons(YikeTodayCouponResultBean bean) {
                                // A missing body or list becomes an empty list, so the model never
                                // receives a null coupon list from this path.
                                resultView.getModel().coupons = (bean != null && bean.getTodayCoupons() != null) ?
                                        bean.getTodayCoupons() : new ArrayList<>();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultView.refreshViews();
                                        // The panel is added to the window's top-level decor view
                                        // so it sits above the activity's content, and only then
                                        // is the loading dialog removed.
                                        ViewGroup vp = (ViewGroup) ((Activity) ChallengeResultApi.this.getContext()).getWindow().getDecorView();
                                        vp.addView(resultView);
                                        DialogUtil.dismissDialog();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                super.onFailure(errorCode, errorMessage);
                                showCouponRetryDialog();
                            }
                        });
            }
        });
    }

    // Retry asks for coupons again without resending the score; the other button exits through the
    // panel's own exit.
    private void showCouponRetryDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryExit(getContext(), getContext().getString(MResource.getIdByName(getContext(), "R.string.leto_cgc_get_challenge_result_failed")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            requestCoupons();
                        } else {
                            resultView.performExit();
                        }
                    }
                });
            }
        });

    }

    // Retry resubmits the stored score and salt; the other button exits through the panel's own
    // exit.
    private void showScoreRetryDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetryExit(getContext(), getContext().getString(MResource.getIdByName(getContext(), "R.string.leto_cgc_get_challenge_result_failed")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            submitScore();
                        } else {
                            resultView.performExit();
                        }
                    }
                });
            }
        });

    }
}
