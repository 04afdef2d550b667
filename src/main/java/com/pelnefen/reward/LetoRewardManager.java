/*
 * Opens reward features from an int type code. Some load a web page in LetoRewardWebActivity with
 * a signed query string, some start native activities, some jump into a mini game through Leto,
 * and two only show a toast. It also answers whether an app id is the chat game for the current
 * server, and stores chat duration and per-user chat progress through ChatStorage.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.reward.activity.IdiomGameActivity;
import com.pelnefen.reward.activity.LetoChargeActivity;
import com.pelnefen.reward.activity.LetoRewardWebActivity;
import com.pelnefen.reward.activity.LetoStepActivity;
import com.pelnefen.reward.constant.RewardType;
import com.pelnefen.reward.util.ChatStorage;
import com.pelnefen.reward.util.CommonParamEncoder;
import com.pelnefen.reward.util.RewardApiUtil;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ToastUtil;

public class LetoRewardManager {

    /**
     * Unknown type codes fall through to default and open nothing. The answer type always opens
     * with backshow=1.
     */
    public static void startReward(Context context, int type) {
        switch (type) {
            case RewardType.REWARD_TYPE_TUENTABLE:
                LetoRewardManager.startDanzhuanpan(context);
                break;
            case RewardType.REWARD_TYPE_SCRATCH_CARD:
                LetoRewardManager.startGuaGuaCard(context);
                break;
            case RewardType.REWARD_TYPE_ANSWER:
                LetoRewardManager.startDaTi(context, true);
                break;
            case RewardType.REWARD_TYPE_IDIOM:
                LetoRewardManager.startIdiom(context);
                break;
            case RewardType.REWARD_TYPE_GUESS_SINGLE:
                LetoRewardManager.startGuessSingle(context);
                break;
            case RewardType.REWARD_TYPE_CHAT:
                LetoRewardManager.startChat(context);
                break;
            case RewardType.REWARD_TYPE_STEP:
                LetoRewardManager.startStep(context);
                break;
            case RewardType.REWARD_TYPE_CHARGE:
                LetoRewardManager.startCharge(context);
                break;
            case RewardType.REWARD_TYPE_FRUIT:
                LetoRewardManager.startFruit(context);
                break;
            case RewardType.REWARD_TYPE_EGG:
                LetoRewardManager.startEgg(context);
                break;
            case RewardType.REWARD_TYPE_MEADOWS:
                LetoRewardManager.startMeadow(context);
                break;
            default:
                break;
        }
    }

    public static void startDanzhuanpan(Context context) {
        Intent intent = new Intent(context, LetoRewardWebActivity.class);
        Bundle bundle = new Bundle();
        // Appends sign= and the encoded common parameters straight onto the constant with no
        // separator, so any ? or & has to be part of the constant itself.
        String url = RewardApiUtil.MGC_URL_DAZHUANPAN + "sign=" + CommonParamEncoder.buildEncodedCommonParam(context);
        bundle.putString("url", url);
        // The full signed URL is written to the trace log on every open.
        LetoTrace.e("url=" + url);
        // The page URL and showHeader=false travel to LetoRewardWebActivity in the extras bundle,
        // under the keys url and showHeader.
        bundle.putBoolean("showHeader", false);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * Same as startDanzhuanpan except for the URL constant.
     */
    public static void startGuaGuaCard(Context context) {
        Intent intent = new Intent(context, LetoRewardWebActivity.class);
        Bundle bundle = new Bundle();
        String url = RewardApiUtil.MGC_URL_GUAGUACARD + "sign=" + CommonParamEncoder.buildEncodedCommonParam(context);
        bundle.putString("url", url);
        LetoTrace.e("url=" + url);
        bundle.putBoolean("showHeader", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * _backShow true adds backshow=1 and false adds backshow=2, both placed before sign.
     */
    public static void startDaTi(Context context, boolean _backShow) {
        Intent intent = new Intent(context, LetoRewardWebActivity.class);
        Bundle bundle = new Bundle();
        String url;
        if (_backShow) {
            url = RewardApiUtil.MGC_URL_DATI + "backshow=1&sign=" + CommonParamEncoder.buildEncodedCommonParam(context);
        } else {
            url = RewardApiUtil.MGC_URL_DATI + "backshow=2&sign=" + CommonParamEncoder.buildEncodedCommonParam(context);
        }
        bundle.putString("url", url);
        LetoTrace.e("url=" + url);
        bundle.putBoolean("showHeader", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 成语游戏
     */
    public static void startIdiom(Context context) {
        // Native activities such as IdiomGameActivity get no extras; startStep and startCharge
        // open theirs the same way.
        context.startActivity(new Intent(context, IdiomGameActivity.class));
    }

    /**
     * Passes an empty first argument and picks one of two fixed ids by SdkApi.isTestServer, so the
     * id follows whichever server the SDK is set to.
     */
    public static void startGuessSingle(Context context) {
        Leto.jumpMiniGameWithAppId(context, "", SdkApi.isTestServer ? "1001601" : "1000948", LetoScene.REWARD);
    }

    public static void startChat(Context context) {
        Leto.jumpMiniGameWithAppId(context, "", SdkApi.isTestServer ? "1001255" : "1001850", LetoScene.REWARD);
    }

    /**
     * Uses one fixed id whatever SdkApi.isTestServer says.
     */
    public static void startEgg(Context context) {
        Leto.jumpMiniGameWithAppId(context, "", "1640947", LetoScene.REWARD);
    }

    /**
     * Shows a fixed toast and opens no screen; startMeadow does the same.
     */
    public static void startFruit(Context context) {
        ToastUtil.show(context, "敬请期待");
    }

    public static void startMeadow(Context context) {
        ToastUtil.show(context, "敬请期待");
    }



    public static void startStep(Context context) {
        context.startActivity(new Intent(context, LetoStepActivity.class));
    }


    private static final String SIGN_TAG = "sign";

    public static void startBianlidian(Context context) {
    }

    /**
     * Compares case-insensitively against the same id startChat uses for the current server. A
     * null or empty appid gives false, so callers need no null check.
     */
    public static boolean isChatGame(String appid) {
        String chatAppid = SdkApi.isTestServer ? "1001255" : "1001850";
        if (TextUtils.isEmpty(appid)) {
            return false;
        }

        return appid.equalsIgnoreCase(chatAppid);
    }

    public static void updateChatGameProgress(Context context, long milliSeconds) {
        ChatStorage.addChatDuration(context, milliSeconds);
    }

    public static long getChatGameProgress(Context context) {
        return ChatStorage.getChatDuration(context);
    }


    public static void startCharge(Context context) {
        context.startActivity(new Intent(context, LetoChargeActivity.class));
    }

    /**
     * Reads through ChatStorage.getUserChat with the same userId that saveUserChatProgress passes
     * to ChatStorage.saveUserChat.
     */
    public static String loadUserChatProgress(Context context, String userId) {
        return ChatStorage.getUserChat(context, userId);
    }

    public static void saveUserChatProgress(Context context, String userId, String sId) {
        ChatStorage.saveUserChat(context, userId, sId);
    }

}
