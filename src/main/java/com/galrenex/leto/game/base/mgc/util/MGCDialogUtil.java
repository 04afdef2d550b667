package com.galrenex.leto.game.base.mgc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.dialog.GeneralInfoDialog;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The MGC coin dialogs: the daily limit notice, and the claim of coins (as they are, or multiplied by
 * watching a rewarded video). Coins go to the host's IMintage where the host issues them, else to the platform.
 */
public class MGCDialogUtil {
    // add-coin source of a daily task's coins
    static final int SOURCE_DAILY_TASK = 100;

    /** "today's coin limit is reached"; onOk hears the confirm button */
    public static void showCoinLimit(Context context, final View.OnClickListener onOk) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final GeneralInfoDialog dialog = new GeneralInfoDialog(context,
                context.getString(MResource.getIdByName(context, "R.string.leto_mgc_coin_limit_title")),
                context.getString(MResource.getIdByName(context, "R.string.leto_mgc_coin_limit_message")), true);
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            if (onOk != null) {
                onOk.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Offers coins of a task or order: take them, or watch a video to get multiple times as many.
     * The listener hears whether coins were added, and how many, when the dialog closes.
     */
    public static void showMGCCoinDialogWithOrderId(final Context context, String title, final int coins, final int multiple,
                                                    final CoinDialogScene scene, final int orderId, final IMGCCoinDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_mgc_dialog_coin"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        if (title != null) {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.leto_coins"))).setText("+" + coins);
        TextView videoButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_video"));
        videoButton.setText(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_multiple"), multiple));
        videoButton.setVisibility(multiple > 1 ? View.VISIBLE : View.GONE);
        final boolean[] done = new boolean[1];
        final CoinResult finish = (ok, added) -> {
            if (done[0]) return;
            done[0] = true;
            if (dialog.isShowing()) dialog.dismiss();
            if (listener != null) listener.onExit(ok, added);
        };
        view.findViewById(MResource.getIdByName(context, "R.id.leto_close")).setOnClickListener(v -> finish.onResult(false, 0));
        view.findViewById(MResource.getIdByName(context, "R.id.leto_ok")).setOnClickListener(v -> addCoin(context, coins, orderId, finish));
        videoButton.setOnClickListener(v -> {
            GameStatisticManager.statisticBenefitLog(context, "", StatisticEvent.LETO_COIN_DIALOG_CLICK_GET_COIN_VIDEO.ordinal(),
                    coins, multiple, scene.ordinal(), 0, "task", orderId);
            LetoAdApi api = new LetoAdApi(context);
            api.setScene(scene.ordinal());
            final LetoAdApi.RewardedVideo video = api.createRewardedVideoAd();
            video.onClose(event -> {
                video.destroy();
                if (event.optBoolean("isEnded", false)) {
                    addCoin(context, coins * multiple, orderId, finish);
                } else {
                    ToastUtil.show(context, context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_not_finished")));
                }
            });
            video.onError(event -> {
                video.destroy();
                ToastUtil.show(context, context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_failed")));
            });
            video.show();
        });
        dialog.show();
    }

    interface CoinResult {
        void onResult(boolean ok, int coins);
    }

    private static void addCoin(final Context context, final int coin, int orderId, final CoinResult result) {
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            mintage.requestMintage(context, new MintageRequest(context, SOURCE_DAILY_TASK, "", coin) {
                @Override
                public void notifyMintageResult(MintageResult r) {
                    boolean ok = r != null && r.getErrCode() == 0;
                    if (ok) {
                        EventBus.getDefault().post(new GetCoinEvent());
                    }
                    result.onResult(ok, ok ? coin : 0);
                }
            });
            return;
        }
        MGCApiUtil.addCoin(context, "", coin, "", SOURCE_DAILY_TASK, orderId, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                EventBus.getDefault().post(new GetCoinEvent());
                result.onResult(true, data == null ? coin : data.getAdd_coins());
            }

            @Override
            public void onFailure(String code, String msg) {
                if (LetoError.MGC_COIN_LIMIT.equalsIgnoreCase(code)) {
                    showCoinLimit(context, null);
                } else {
                    ToastUtil.show(context, msg);
                }
                result.onResult(false, 0);
            }
        });
    }
}
