/*
 * Static entry points that configure the CPL SDK and open its web screens. init reads the secret
 * key and app id from the manifest meta-data and derives a user id. initCPL takes these values as
 * arguments instead. Both hand them to SdkConfig2. The setters later refresh single values, and
 * the open methods check their input before starting YwSDK_WebActivity in one of its modes.
 * initSandBox waits for the sandbox to report a ready app process before calling initCPL.
 */
package com.pelnefen.sandbox.cpl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.sandbox.cpl.view.web.YwSDK_WebActivity;
import com.pelnefen.sandbox.engine.listener.IInitializeListener;
import com.pelnefen.sandbox.wrap.LetoSandBox;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

public class LetoSandBoxCPL {
    private static final String TAG = "LetoSandBoxCPL";
    public static final String APP_VERSION = "1.1.4";


    public static void init(Context context) {
        LetoTrace.e("init cpl...");
        if (context == null) {
            return;
        }
        // Both values come from application meta-data entries with these names.
        String appSecrect = BaseAppUtil.getMetaStringValue(context, "MGC_CPL_SECRET_KEY");
        String appId = BaseAppUtil.getMetaStringValue(context, "MGC_CPL_APP_ID");
        String uid = LoginManager.generateMgcMobile(context);
        // A missing value is only logged. SdkConfig2.init still runs with whatever was read, and
        // the OAID is passed as an empty string.
        if (TextUtils.isEmpty(appSecrect) || TextUtils.isEmpty(appId)) {
            LetoTrace.e("CPL appid or appSecrect error");
        }
        SdkConfig2.init(context, appSecrect, appId, uid,"");
    }


    public static void initCPL(Context context, String appSecret, String ywAppId, String mediaUserId, String oaid) {
        if (context == null) {
            return;
        }
        // As in init, empty credentials are logged but do not stop initialisation.
        if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(ywAppId)) {
            LetoTrace.e("CPL appid or appSecrect error");
        }
        SdkConfig2.init(context, appSecret, ywAppId, mediaUserId,oaid);
    }

    @Deprecated
    public static void initSandBox(Context context, String appSecret, String ywAppId, String uid, String oaid) {
        if (context == null) {
            return;
        }
        // Nothing is initialised here directly. The listener calls initCPL with the captured
        // arguments each time onAppProcessReady fires.
        LetoSandBox.init(context, new IInitializeListener() {
            @Override
            public void onAppProcessStarted() {

            }

            @Override
            public void onAppProcessReady(String appPkgName) {
                LetoTrace.d("onAppProcessReady: " + appPkgName);
                initCPL(context, appSecret, ywAppId, uid, oaid);
            }

            @Override
            public void onLetoSandboxReady() {
                LetoTrace.d("onLetoSandboxReady");
            }
        });
    }


    /**
     * Unlike init, empty values return early here, so the stored secret and id stay unchanged.
     */
    public static void setAppId(String appId, String appSecrect) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecrect)) {
            LetoTrace.e("CPL appid or appSecrect error");
            return;
        }
        SdkConfig2.refreshAppSecret(appSecrect, appId);
    }

    public static void setMediaUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            LetoTrace.e("CPL media user id is null");
            return;
        }
        SdkConfig2.refreshMediaUserId(userId);
    }

    /**
     * The OAID is treated as optional: a missing one is logged only as a warning and ignored.
     */
    public static void setOAID(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            LetoTrace.w("CPL oaid is null");
            return;
        }
        SdkConfig2.refreshOaid(oaid);
    }

    public static void openCPLGameCenter(Context context) {
        if (context == null) {
            LetoTrace.d(TAG, "startGame fail : context is null");
            return;
        }
        YwSDK_WebActivity.startWebActivity(context);
    }

    public static void openCPLGameList(Context context) {
        if (context == null) {
            LetoTrace.d(TAG, "startGame fail : context is null");
            return;
        }
        YwSDK_WebActivity.startWebActivityDefault(context);
    }

    public static void openDetail(Context context, String stageId) {
        if (context == null) {
            LetoTrace.d(TAG, "open game detail fail : context is null");
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            LetoTrace.d(TAG, "start game fail : game info is null");
            return;
        }
        YwSDK_WebActivity.startWebActivityForStage(context, stageId);
    }

    public static void openDetail(Context context, String stageId, int detailType) {
        if (context == null) {
            LetoTrace.d(TAG, "open game detail fail : context is null");
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            LetoTrace.d(TAG, "open game detail fail : context is null");
            return;
        }
        // The stage id is trimmed, so " 12 " opens stage "12". detailType is passed through
        // unchanged.
        YwSDK_WebActivity.startWebActivityForStageType(context, stageId.trim(), detailType);
    }


    public static void openDetail(Context context, GameModel gameModel) {
        if (context == null) {
            LetoTrace.d(TAG, "startGame fail : context is null");
            return;
        }
        if (gameModel == null) {
            LetoTrace.d(TAG, "start game fail : game info is null");
            return;
        }
        // The model's task id must be non-empty before the game page is opened.
        if (TextUtils.isEmpty(gameModel.getYw_task_id())) {
            LetoTrace.d(TAG, "start game fail : stageId is null");
            return;
        }
        YwSDK_WebActivity.startWebActivityForGame(context, gameModel);

    }
}
