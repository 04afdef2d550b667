/*
 * Shows a loading screen that gets one game ready and starts it. The game model comes from the
 * intent, from a stored record or from a network lookup, and dispatchStart then picks a route by
 * its classify value: open a web page, start cached files, unpack or copy a bundled asset, or
 * download the package. Downloads report back through the IDownloadListener methods this activity
 * implements, and onComplete verifies, unpacks, copies or installs the file before starting the
 * game. The bar is driven through the shared progress field: download fills 0–75, install ticks
 * 75–85 and launch ticks 85–100 through handler runnables. Failures open a retry dialog whose
 * retry code re-enters either the lookup or dispatchStart, and finishFlow clears every pending
 * tick before closing.
 */
package com.pelnefen.sandbox.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.download.dialog.GeneralDialog;
import com.pelnefen.sandbox.download.events.BackgroundDownloadEvent;
import com.pelnefen.sandbox.download.events.DownStatusChangeEvent;
import com.pelnefen.sandbox.download.events.RemoveGameEvent;
import com.pelnefen.sandbox.download.listener.DownloadListenerWrapper;
import com.pelnefen.sandbox.download.view.SelfSeekBarView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.be.AdPreloader;
import com.galrenex.leto.game.base.be.util.AdUtil;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent;
import com.galrenex.leto.game.base.event.RecentedRefreshEvent;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.listener.IDownloadListener;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeResult;
import com.galrenex.leto.game.base.statistic.ApkGameEvent;
import com.galrenex.leto.game.base.statistic.ApkGameEventReport;
import com.galrenex.leto.game.base.statistic.GameEventReport;
import com.galrenex.leto.game.base.statistic.GameReportInfo;
import com.galrenex.leto.game.base.statistic.MiniGameEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.galrenex.leto.game.base.utils.StringUtil;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.utils.ZipUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own download listener (progress, completion, empty-URL error, cancel) and as the ad
 * container's result listener, so downloads and feed ads both report straight into this screen.
 */
public class LetoGameDownloadActivity extends BaseActivity implements IDownloadListener, ApiContainer.IApiResultListener {
    static final String TAG = LetoGameDownloadActivity.class.getSimpleName();

    /**
     * Static, so the value is shared by every instance; onResume sets it and onPause clears it.
     */
    private static boolean isResumed = false;

    /**
     * When true, content already stored locally is started even if needsUpdate reports a newer
     * version, and an installed APK is launched without a version check; read from the
     * skip_download extra, false when absent.
     */
    boolean skipDownload = false;
    String clientKey;
    String srcAppId;

    boolean directStart;
    /**
     * Falls back to LetoScene.DEFAULT when the extra is missing; sceneOrdinal keeps the ordinal
     * because the H5 launch calls take the int form.
     */
    LetoScene scene;
    int sceneOrdinal;

    boolean standalone;
    GameModel gameModel;
    GameExtendInfo extendInfo;
    /**
     * Read from the compact extra, 0 when absent, and only handed on to the launch calls.
     */
    int compact;
    String appId;

    /**
     * Set by onDestroy and finishFlow; onComplete, unzipAndStart, verifyAndLaunchMiniApp and
     * launchGameApp check it, so a download or unpack that ends after the screen is gone does not
     * start the game.
     */
    boolean cancelled = false;
    boolean downloading = false;
    private boolean finished = false;
    /**
     * Set by onLaunchComplete; launchRunnable only finishes the flow at 100% when it is true, and
     * the launch listener uses it to ignore repeated launched callbacks and to send this task back
     * once the app is in front.
     */
    boolean launched = false;
    /**
     * True between onResume and onPause; showErrorDialog calls show() only while it is true and
     * otherwise leaves the dialog pending for onResume.
     */
    private boolean inForeground = false;
    /**
     * Looked up by app id; it hears download, launch and error outcomes, and every use checks it
     * for null.
     */
    IJumpListener jumpListener;

    FeedAd feedAd;
    /**
     * Built in onCreate and reused by showErrorDialog, so at most one error dialog exists at a
     * time.
     */
    GeneralDialog dialog;
    
    /**
     * With lastError and lastErrorCode this remembers an error dialog that was posted while the
     * screen was in the background, so onResume can post it again with the same error and retry
     * code.
     */
    boolean errorDialogShowing = false;
    JumpError lastError;
    int lastErrorCode;
    
    /**
     * Bound to the main looper; all progress ticks, deferred launches and dialog posts run through
     * it, so removing its callbacks stops them all at once.
     */
    Handler handler;
    /**
     * Held weakly so long-running download callbacks can post an error dialog without keeping the
     * activity alive; a null from get() makes postErrorDialog skip showing.
     */
    WeakReference<Activity> activityRef;
    ImageView gameIconView;
    TextView gameNameView;
    TextView loadingStatusView;
    SelfSeekBarView progressView;
    TextView speedView;
    TextView backgroundDownloadView;
    /**
     * Created once in launchGameApp and reused while set; finishFlow drops it.
     */
    ILetoApkLaunchListener launchListener;
    /**
     * Template for statistics reports; each report copies it and sets its own action, so the
     * shared instance keeps only game id, client key and classify.
     */
    GameReportInfo reportInfo;
    /**
     * Percentage currently shown, shared by setLaunchProgress (which overwrites it),
     * onProgressUpdate and the three ticking runnables, each of which continues from whatever
     * value it holds.
     */
    int progress;
    /**
     * Taken when an APK launch starts; launch end and launch failure reports use the time since
     * then.
     */
    long startTime;
    private FrameLayout extraContainer;
    private View middleSeparator;
    private ApiContainer apiContainer;
    /**
     * Counts consecutive download errors; the error callback retries automatically until the count
     * exceeds 2, and paused, completed and the dialog's retry button reset it to 0.
     */
    private int retryCount = 0;
    /**
     * Latest task seen in the pending or progress callbacks; null until the library reports the
     * task, so going to the background, back or cancel before then leaves the download untouched.
     */
    BaseDownloadTask downloadTask;
    /**
     * Stays 0 and is passed to the launch calls made after unpacking or copying, while the paths
     * that start already cached content pass 1.
     */
    int launchType = 0;

    /**
     * Builds the launch intent with the whole game model, the channel id as source app id and the
     * current time in milliseconds as client key. A context that is not an Activity has no task to
     * join, so Android needs FLAG_ACTIVITY_NEW_TASK to start it.
     */
    public static void start(Context context, GameModel gameModel, boolean skipDownload) {
        Intent intent = new Intent(context, LetoGameDownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("app_id", gameModel.getAppId());
        intent.putExtra("game_bean", gameModel);
        String channelId = BaseAppUtil.getChannelID(context);
        intent.putExtra("src_app_id", channelId);
        intent.putExtra("client_key", String.valueOf(System.currentTimeMillis()));
        intent.putExtra("scene", LetoScene.DEFAULT);
        intent.putExtra("compact", 0);
        intent.putExtra("skip_download", skipDownload);
        context.startActivity(intent);
    }

    /**
     * Same intent as the overload above but without skip_download, so onCreate reads it as false.
     */
    public static void start(Context context, GameModel gameModel) {
        Intent intent = new Intent(context, LetoGameDownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("app_id", gameModel.getAppId());
        intent.putExtra("game_bean", gameModel);
        String channelId = BaseAppUtil.getChannelID(context);
        intent.putExtra("src_app_id", channelId);
        intent.putExtra("client_key", String.valueOf(System.currentTimeMillis()));
        intent.putExtra("scene", LetoScene.DEFAULT);
        intent.putExtra("compact", 0);
        context.startActivity(intent);
    }

    /**
     * Lets the caller choose the source app id, scene, client key and compact value instead of the
     * defaults.
     */
    public static void start(Context context, String unionAppId, GameModel gameModel, LetoScene scene, String clientKey, int compact) {
        Intent intent = new Intent(context, LetoGameDownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("app_id", gameModel.getAppId());
        intent.putExtra("game_bean", gameModel);
        intent.putExtra("src_app_id", unionAppId);
        intent.putExtra("client_key", clientKey);
        intent.putExtra("scene", scene);
        intent.putExtra("compact", compact);
        context.startActivity(intent);
    }

    /**
     * Sends only the app id and no game_bean, so onCreate looks the game up in the local store and
     * falls back to a network lookup; non-Activity callers also get FLAG_ACTIVITY_NO_ANIMATION.
     */
    public static void start(Context context, String unionAppId, String appId, boolean standalone, LetoScene scene, String clientKey, boolean directStart, int compact) {
        Intent intent = new Intent(context, LetoGameDownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        intent.putExtra("app_id", appId);
        intent.putExtra("src_app_id", unionAppId);
        intent.putExtra("client_key", clientKey);
        intent.putExtra("scene", scene);
        intent.putExtra("is_standalone_game", standalone);
        intent.putExtra("is_direct_start", directStart);
        intent.putExtra("compact", compact);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is made transparent with content laid out beneath
        // it; KitKat only offers the translucent status flag for a similar look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.leto_activity_apk_download);
        backgroundDownloadView = ((TextView) findViewById(R.id.leto_background_download));
        gameIconView = ((ImageView) findViewById(R.id.leto_game_icon));
        gameNameView = ((TextView) findViewById(R.id.leto_game_name));
        loadingStatusView = ((TextView) findViewById(R.id.leto_loading_status));
        progressView = ((SelfSeekBarView) findViewById(R.id.leto_progress));
        speedView = ((TextView) findViewById(R.id.leto_speed));
        loadingHelpView = ((TextView) findViewById(R.id.leto_loading_help));

        // Every value fed to the bar below is a percentage, so 100 means done.
        progressView.setMax(100);

        extraContainer = ((FrameLayout) findViewById(R.id.leto_extra_container));
        middleSeparator = findViewById(R.id.leto_middle_sep);
        // The ad area and its separator are shown only when a feed ad is configured; onApiSuccess
        // fills extraContainer later.
        if (AdPreloader.getInstance(this).isFeedConfigured()) {
            middleSeparator.setVisibility(View.VISIBLE);
            extraContainer.setVisibility(View.VISIBLE);
        } else {
            middleSeparator.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }
        // Sends the running download to the background: reports it by game type, swaps the task
        // listener for a wrapper built with null so callbacks stop reaching this screen, posts
        // BackgroundDownloadEvent and closes. Nothing happens while gameModel is still null.
        backgroundDownloadView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (gameModel != null) {
                    // Each report works on a copy so setting the action leaves the shared
                    // reportInfo unchanged; classify 50 goes to the APK report, all others to the
                    // mini game report.
                    GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                    if (gameModel.getClassify() == 50) {
                        reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_BACKGROUND.getValue());
                        ApkGameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
                    } else {
                        reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_BACKGROUND.getValue());
                        GameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
                    }
                    if (downloadTask != null) {
                        FileDownloader.getImpl().replaceListener(downloadTask.getId(), new DownloadListenerWrapper(null));
                    }
                    EventBus.getDefault().post(new BackgroundDownloadEvent(gameModel));
                    finish();
                }
                return true;
            }
        });

        // A custom style, when set, supplies the background button text and, if not empty, the
        // loading text.
        if (LetoDownloader.getStyle() != null) {
            backgroundDownloadView.setText(LetoDownloader.getStyle().mButtonText);
        }
        if (LetoDownloader.getStyle() != null) {
            if (!TextUtils.isEmpty(LetoDownloader.getStyle().mLoadingText)) {
                loadingStatusView.setText(LetoDownloader.getStyle().mLoadingText);
            }
        }
        handler = new Handler(Looper.getMainLooper());

        Intent intent = getIntent();
        // Read first for the branches without a model; when a game_bean is present its own app id
        // replaces this value.
        appId = intent.getStringExtra("app_id");
        srcAppId = intent.getStringExtra("src_app_id");
        scene = (LetoScene) intent.getSerializableExtra("scene");
        if (scene == null) {
            scene = LetoScene.DEFAULT;
            sceneOrdinal = 0;
        } else {
            sceneOrdinal = scene.ordinal();
        }
        standalone = intent.getBooleanExtra("is_standalone_game", false);
        clientKey = intent.getStringExtra("client_key");
        directStart = intent.getBooleanExtra("is_direct_start", false);
        extendInfo = (GameExtendInfo) intent.getSerializableExtra("extend_info");
        compact = intent.getIntExtra("compact", 0);
        skipDownload = intent.getBooleanExtra("skip_download", false);

        activityRef = new WeakReference<Activity>(this);
        dialog = new GeneralDialog(this);
        // Registered once so onDownload receives download status events; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GameModel bean = (GameModel) intent.getSerializableExtra("game_bean");
        // Three sources for the model: the bean from the intent, a stored record for the app id,
        // or a network lookup. The first two show icon and name at once, save a launch record and
        // start right away, while refreshGameInfo updates the model in the background.
        if (bean != null) {
            gameModel = bean;
            appId = gameModel.getAppId();
            jumpListener = LetoEvents.getJumpListener(appId);
            // An empty app id cannot be reported or launched, so the screen closes before any
            // other work.
            if (TextUtils.isEmpty(appId)) {
                LetoTrace.e(TAG, "game id is null");
                finish();
                return;
            }
            reportInfo = new GameReportInfo(this);
            reportInfo.setGame_id(appId);
            reportInfo.setCkey(clientKey);
            reportInfo.setClassify(bean.getClassify());
            String uid = LoginManager.getUserId(getApplicationContext());
            GameUtil.saveGameRecord(getApplicationContext(), uid, 1, gameModel); // 记录启动列表
            // Lets subscribers reload the recent list that saveGameRecord just wrote.
            EventBus.getDefault().post(new RecentedRefreshEvent());
            GlideUtil.loadRoundedCorner(this, gameModel.getIcon(), gameIconView, 12);
            gameNameView.setText(gameModel.getName());
            // The launch begins with the model from the intent; refreshGameInfo may replace the
            // gameModel field when its reply arrives, and later steps that read the field then see
            // the newer data.
            startWithAdFree(this, srcAppId, standalone, gameModel, scene, clientKey, directStart, compact, jumpListener);
            refreshGameInfo(appId);

        }else{
            if (TextUtils.isEmpty(appId)) {
                LetoTrace.e(TAG, "game id is null");
                finish();
                return;
            }
            reportInfo = new GameReportInfo(this);
            reportInfo.setGame_id(appId);
            reportInfo.setCkey(clientKey);

            LetoTrace.e(TAG, "start game ...");
            jumpListener = LetoEvents.getJumpListener(appId);

            // A stored record lets the game start without waiting for the network; it is marked
            // launched before being saved to the record list.
            GameModel beanFromDB = GameUtil.getGameDetail(this, appId);
            if (beanFromDB != null) {
                gameModel = beanFromDB;
                gameModel.setLaunched(true);
                reportInfo = new GameReportInfo(this);
                reportInfo.setGame_id(gameModel.getAppId());
                reportInfo.setCkey(clientKey);
                reportInfo.setClassify(gameModel.getClassify());
                String uid = LoginManager.getUserId(getApplicationContext());
                GameUtil.saveGameRecord(getApplicationContext(), uid, 1, gameModel); // 记录启动列表
                EventBus.getDefault().post(new RecentedRefreshEvent());
                GlideUtil.loadRoundedCorner(this, gameModel.getIcon(), gameIconView, 12);
                gameNameView.setText(gameModel.getName());
                startWithAdFree(this, srcAppId, standalone, gameModel, scene, clientKey, directStart, compact, jumpListener);
                refreshGameInfo(appId);
            } else {
                // Without a model there is nothing to send to the background, so the button stays
                // hidden until getGameInfoAndLaunch succeeds and shows it again.
                backgroundDownloadView.setVisibility(View.GONE);
                reportInfo = new GameReportInfo(this);
                reportInfo.setGame_id(appId);
                reportInfo.setCkey(clientKey);
                getGameInfoAndLaunch(this, srcAppId, appId, standalone, scene, clientKey, directStart, compact, jumpListener);
            }
        }
    }

    /**
     * Goes straight to dispatchStart unless the ad-free flow applies: the model exists and is not
     * CPL, an ad-free listener says the game is not ad-free yet but a coupon is available, and an
     * ad-free callback is set. In that case the callback gets a request, and dispatchStart runs
     * only once it calls notifyEnterResult; the result itself is not read, so the game starts
     * either way.
     */
    public void startWithAdFree(final Context context, final String srcAppId, final boolean standalone, final GameModel gameModel, final LetoScene scene, final String clientKey, final boolean directStart, final int compact, final IJumpListener listener) {
        if (gameModel == null || gameModel.isCpl() || LetoEvents.getLetoAdFreeListener() == null || LetoEvents.getLetoAdFreeListener().isAdFree(appId, -1) ||
                !LetoEvents.getLetoAdFreeListener().hasAdFreeCoupon(appId, -1) || LetoEvents.getLetoAdFreeCallBack() == null) {
            dispatchStart(context, srcAppId, standalone, gameModel, scene, clientKey, directStart, compact, listener);
        } else {
            LetoEvents.getLetoAdFreeCallBack().onAdFreeRequest(LetoGameDownloadActivity.this, new AdFreeRequest() {
                @Override
                public void notifyEnterResult(final AdFreeResult result) {
                    dispatchStart(context, srcAppId, standalone, gameModel, scene, clientKey, directStart, compact, listener);
                }
            });
        }
    }

    /**
     * Prepares the screen and starts a download. A feed ad is requested only when no ad-free
     * listener reports ad-free, the shared setting enables loading-screen feed ads and a feed is
     * configured; its result arrives in onApiSuccess.
     */
    public void downloadGame(Context context, String unionAppId, boolean standalone, GameModel gameModel, LetoScene scene, String clientKey, boolean directStart, int compact, boolean isUpdate, IJumpListener listener) {
        LetoTrace.e(TAG, "download ...");
        if ((LetoEvents.getLetoAdFreeListener() == null ||
                !LetoEvents.getLetoAdFreeListener().isAdFree("", -1))
                && MGCSharedModel.showGameLoadingFeedAd) {
            AppConfig config = new AppConfig(BaseAppUtil.getChannelID(this), LoginManager.getUserId(this));
            apiContainer = new ApiContainer(this, config, null);
            if (AdPreloader.getInstance(this).isFeedConfigured()) {
                apiContainer.loadFeedAd(this);
            }
        }
        // Deletes any file already at the library's default save path for this URL, the same path
        // dispatchStart checks before installing, so an older file there is not installed or
        // unpacked in place of the new download.
        String path = FileDownloadUtils.getDefaultSaveFilePath(gameModel.getPackageurl());
        if (new File(path).exists()) {
            new File(path).delete();
        }

        // Base for the download duration reported in onComplete.
        downloadStartTime = System.currentTimeMillis();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        dismissLoading();
        loadingHelpView.setVisibility(View.VISIBLE);
        loadingHelpView.setText("加载进行中，请耐心等待～");
        // The activity is the listener here, so progress reaches onProgressUpdate, an empty URL
        // reaches onError and completion calls onComplete.
        startDownload(gameModel, this);
    }

    /**
     * Fetches the model over the network and then launches through startWithAdFree. On success the
     * reply replaces gameModel, except that a CPL game with a task id keeps the package URL it
     * already had. On failure the jump listener hears COMMON and a dialog with retry code 1000 is
     * posted, whose retry repeats this lookup.
     */
    public void getGameInfoAndLaunch(final Context context, final String unionAppId, final String gameId, final boolean standalone, final LetoScene scene, final String clientKey, final boolean directStart, final int compact, final IJumpListener listener) {
        LetoTrace.d(TAG, "get game info to launch game...");
        GetGameInfoInteract.getGameInfo(context, gameId, false, true, 2, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel bean) {
                try {
                    LetoTrace.d(TAG, "get game info success");
                    if (gameModel != null && gameModel.isCpl() && !TextUtils.isEmpty(gameModel.getYw_task_id())) {
                        String packageurl = gameModel.getPackageurl();
                        gameModel = bean;
                        gameModel.setPackageurl(packageurl);
                    } else {
                        gameModel = bean;
                    }

                    // reportInfo is null only if this runs before onCreate built it; it is then
                    // built here so the reports below have a template.
                    if (reportInfo == null) {
                        reportInfo = new GameReportInfo(LetoGameDownloadActivity.this);
                        reportInfo.setGame_id(appId);
                        reportInfo.setCkey(clientKey);
                    }
                    reportInfo.setClassify(bean.getClassify());

                    // The reply can arrive after the screen is destroyed; the button is shown only
                    // while the activity is alive, and the change runs on the UI thread.
                    if (LetoGameDownloadActivity.this != null && !LetoGameDownloadActivity.this.isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (backgroundDownloadView != null) {
                                        backgroundDownloadView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                    }

                    GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                    if (bean.getClassify() == 50) {
                        reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_INFO.getValue());
                        ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                    } else {
                        reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_INFO.getValue());
                        GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Runs outside the try, so the launch goes ahead even if reporting or the view
                // update above throws.
                startWithAdFree(context, unionAppId, standalone, bean, scene, clientKey, directStart, compact, listener);
            }

            @Override
            public void onFail(String error, String message) {
                LetoTrace.e("Leto JumpGame", "get game info error");
                if (listener != null) {
                    listener.onError(JumpError.COMMON, message);
                }
                // Recorded so onResume can re-post the dialog with retry code 1000 if it could not
                // be shown now.
                lastError = JumpError.COMMON;
                lastErrorCode = 1000;
                postErrorDialog(activityRef.get(), JumpError.COMMON, message, 1000);
            }
        });
    }

    /**
     * Chooses how to start the game by classify. Values 10 and 11 open the package URL as a page
     * with different title strings; 50 is an APK that is launched, installed from disk, copied
     * from assets or downloaded; 12 and 7 are unpacked games found by index.html or game.json; 16
     * is a mini app stored as <id>.mgcpkg. Any other value reports LAUNCH_FAIL, tells the listener
     * UNSUPPORT_GAME_TYPE and closes. Retry code 1001 also lands here.
     */
    public void dispatchStart(Context context, String unionAppId, boolean standalone, GameModel gameModel, LetoScene scene, final String clientKey, boolean directStart, int compact, IJumpListener listener) {
        LetoTrace.e(TAG, "start game ...");
        // A null context cannot start anything, so the listener hears COMMON and the screen
        // closes.
        if (context == null) {
            LetoTrace.e(TAG, "startGame fail: context is null");
            if (listener != null) {
                listener.onError(JumpError.COMMON, "context is null!");
            }
            finish();
            return;
        }
        if (gameModel == null) {
            if (listener != null) {
                listener.onError(JumpError.CANNOT_GET_INFO, "get game info fail!");
            }
            LetoTrace.e(TAG, "startGame fail: game bean is null");
            finish();
            return;
        }
        if (gameModel.getClassify() == 10) { // h5小说
            LetoComponent.startH5(context, unionAppId, String.valueOf(gameModel.getId()), context.getResources().getString(MResource.getIdByName(context, "R.string.leto_title_novel")), gameModel.getPackageurl(), 4, 1, standalone, gameModel, scene, clientKey, compact);
            // The page opens in another component, so this screen jumps the bar to 100, notifies
            // the listeners and closes at once.
            setLaunchProgress(100);
            notifyLaunched();
            finish();

        } else if (gameModel.getClassify() == 11) { //h5网页
            LetoComponent.startH5(context, unionAppId, String.valueOf(gameModel.getId()), context.getResources().getString(MResource.getIdByName(context, "R.string.leto_title_game")), gameModel.getPackageurl(), 1, 1, standalone, gameModel, scene, clientKey, compact);
            setLaunchProgress(100);
            notifyLaunched();
            finish();
        } else if (gameModel.getClassify() == 50) {
            // Without the APK module nothing can be installed or launched; the listener hears
            // LAUNCH_APK_FAIL and the method returns with the screen still open.
            if (!LetoComponent.supportApkGame()) {
                LetoTrace.e(TAG, "Unable to start. no leto app module installed");
                if (listener != null) {
                    listener.onError(JumpError.LAUNCH_APK_FAIL, "launch fail: no leto app module installed");
                }
                return;
            }

            // The path the downloader saves to, so a finished earlier download is found here and
            // installed without downloading again.
            final String path = FileDownloadUtils.getDefaultSaveFilePath(gameModel.getPackageurl());

            LetoTrace.e(TAG, "start app game: " + gameModel.getPackagename());
            boolean installed = LetoComponent.installedApkGame(context, gameModel.getPackagename());
            if (installed) {
                // 已安装检查版本，是否更新
                String version = LetoComponent.getApkVersionName(context, gameModel.getPackagename());
                LetoTrace.e(TAG, "installed  " + gameModel.getPackagename() + " version=" + version);
                // With no server version there is nothing to compare, so the installed app is
                // launched as is; the launch is posted to the handler and runs after this call
                // returns.
                if (TextUtils.isEmpty(gameModel.getVersion())) {
                    LetoTrace.e(TAG, "start app ");
                    backgroundDownloadView.setVisibility(View.GONE);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            launchGameApp(false);
                        }
                    });
                } else {
                    if (skipDownload) {
                        LetoTrace.e(TAG, "start app ");
                        backgroundDownloadView.setVisibility(View.GONE);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                launchGameApp(false);
                            }
                        });
                    } else {
                        // A negative compareVersion result means the installed version is older
                        // than the server's, which triggers a fresh download; an equal or newer
                        // installed version is launched.
                        boolean needUpgrade = StringUtil.compareVersion(version, gameModel.getVersion()) < 0;
                        if (needUpgrade) { // 需要升级
                            LetoTrace.e(TAG, "need update " + gameModel.getPackagename());
                            downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, true, listener);
                        } else { // 不需要升级
                            LetoTrace.e(TAG, "start app ");
                            backgroundDownloadView.setVisibility(View.GONE);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    launchGameApp(false);
                                }
                            });
                        }
                    }
                }

            } else { // 未安装
                // For the game matching the MGC_GAMEID meta value the APK comes from assets:
                // preInstallRunnable moves the bar toward 75 while CopyGameTask copies the asset
                // to the download path, and ResultCallback receives the outcome.
                if (isMetaGameId(gameModel)) { // 拷贝安装
                    setLaunchProgress(0);
                    handler.post(preInstallRunnable);
                    extractGameAsync(this, gameModel, new ResultCallback(this, path, context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, listener));
                } else {
                    // A complete file from an earlier download is installed directly, skipping the
                    // download.
                    if (new File(path).exists()) {
                        LetoTrace.d(TAG, "apk file exist: " + path);
                        backgroundDownloadView.setVisibility(View.GONE);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                installApk(path);
                            }
                        });
                    } else {
                        LetoTrace.d(TAG, "apk file is not exist: " + path);
                        downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, false, listener);
                    }
                }
            }
        } else if (gameModel.getClassify() == 12) {
            if (hasIndexHtml(context, String.valueOf(gameModel.getId()))) {
                // needsUpdate compares the stored version file with the model's version; with
                // skipDownload the cached page is started even when outdated.
                if (needsUpdate(context, String.valueOf(gameModel.getId()), gameModel.getPackageurl(), gameModel.getVersion())) {
                    if (skipDownload) {
                        launchH5GameDirect(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, true, listener);
                    } else {
                        downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, true, listener);
                    }
                } else {
                    // Cached and current: the local index.html is opened as a file URI and the
                    // screen closes.
                    String localAppPath = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameModel.getId())).getAbsolutePath();
                    if (progressView != null) {
                        progressView.setProgress(100);
                    }
                    LetoComponent.startH5Game(context, unionAppId, FileUtil.toUriString(localAppPath + File.separator + "index.html"), 1, 1, gameModel, standalone, sceneOrdinal, clientKey, 1, compact);
                    notifyLaunched();
                    finish();
                }
            } else {
                // With skipDownload and no cached index.html, the same local URI is still started
                // and nothing is downloaded.
                if (skipDownload) {
                    String localAppPath = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameModel.getId())).getAbsolutePath();
                    if (progressView != null) {
                        progressView.setProgress(100);
                    }
                    LetoComponent.startH5Game(context, unionAppId, FileUtil.toUriString(localAppPath + File.separator + "index.html"), 1, 1, gameModel, standalone, sceneOrdinal, clientKey, 1, compact);
                    notifyLaunched();
                    finish();
                } else {
                    downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, false, listener);
                }
            }
        } else if (gameModel.getClassify() == 7) {
            // For classify 7 this path serves both as the check for a downloaded but not yet
            // unpacked archive and as the path handed to startGame.
            final String localPath = FileDownloadUtils.getDefaultSaveFilePath(gameModel.getPackageurl());
            if (hasGameJson(context, String.valueOf(gameModel.getId()))) {
                if (needsUpdate(context, String.valueOf(gameModel.getId()), gameModel.getPackageurl(), gameModel.getVersion())) {
                    if (skipDownload) {
                        LetoTrace.e(TAG, "start app ");
                        backgroundDownloadView.setVisibility(View.GONE);
                        SelfSeekBarView bar = progressView;
                        if (bar != null) {
                            bar.setProgress(100);
                        }
                        // With skipDownload the already unpacked, older files are started as they
                        // are.
                        LetoComponent.startGame(context, unionAppId, gameModel, standalone, localPath, scene, clientKey, directStart, 1, compact);
                        notifyLaunched();
                        finish();
                    } else {
                        downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, true, listener);
                    }
                } else {
                    SelfSeekBarView bar = progressView;
                    if (bar != null) {
                        bar.setProgress(100);
                    }
                    LetoComponent.startGame(context, unionAppId, gameModel, standalone, localPath, scene, clientKey, directStart, 1, compact);
                    notifyLaunched();
                    finish();
                }
            } else {
                // The archive is on disk but not unpacked, so it is unpacked and started now, with
                // duration 0.
                if (new File(localPath).exists()) {
                    unzipAndStart(localPath, 0);
                } else {
                    // The bundled game is unpacked from assets instead of downloaded. The bar
                    // starts at 85 with launchRunnable ticking, and both outcomes remove that
                    // runnable before finishing.
                    if (isMetaGameId(gameModel)) { // 拷贝安装
                        LetoTrace.d(TAG, "copy mini game start 1");
                        setLaunchProgress(85);
                        handler.post(launchRunnable);
                        LetoTrace.d(TAG, "copy mini game start 2");
                        extractGameAsync(LetoGameDownloadActivity.this, gameModel, new SyncCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    // A successful unpack still fails if the framework files are
                                    // missing; that is reported as an unpack failure and the flow
                                    // ends.
                                    if (!StorageUtil.isFrameworkExists(getApplicationContext())) {
                                        handler.removeCallbacks(launchRunnable);
                                        LetoTrace.e(TAG, "framework dismiss.");
                                        GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                                        reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
                                        GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                                        finishFlow();
                                        return;
                                    }
                                    LetoTrace.d(TAG, "copy mini game success");
                                    backgroundDownloadView.setVisibility(View.GONE);
                                    String localAppPath = StorageUtil.getMiniAppSourceDir(LetoGameDownloadActivity.this, String.valueOf(gameModel.getId())).getAbsolutePath();
                                    // Writing the model's version lets needsUpdate skip the next
                                    // update when the version has not changed.
                                    writeVersionFile(localAppPath, LetoGameDownloadActivity.this.gameModel.getVersion());
                                    handler.removeCallbacks(launchRunnable);
                                    SelfSeekBarView bar = progressView;
                                    if (bar != null) {
                                        bar.setProgress(100);
                                    }
                                    LetoComponent.startGame(LetoGameDownloadActivity.this, unionAppId, LetoGameDownloadActivity.this.gameModel, standalone, localPath, scene, clientKey, directStart, launchType, compact);
                                    notifyLaunched();
                                    finishFlow();
                                } else {
                                    // A false result means the asset could not be unpacked or
                                    // service.html is absent afterwards; it is reported as an
                                    // unpack failure.
                                    LetoTrace.e(TAG, "game package exception: dismis file service.html");
                                    handler.removeCallbacks(launchRunnable);

                                    GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                                    reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
                                    GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                                    finishFlow();

                                }
                            }
                        });
                    } else {
                        downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, false, listener);
                    }
                }
            }
        } else if (this.gameModel.getClassify() == 16) {
            // The package lives as <id>.mgcpkg in the game's source directory; startMiniApp
            // receives that file path.
            String gameId = String.valueOf(gameModel.getId());
            if (hasMiniAppPackage(context, gameId)) {
                if (needsUpdate(context, String.valueOf(gameModel.getId()), gameModel.getPackageurl(), gameModel.getVersion())) {
                    if (skipDownload) {
                        LetoTrace.e(TAG, "start app ");
                        backgroundDownloadView.setVisibility(View.GONE);
                        SelfSeekBarView bar = progressView;
                        if (bar != null) {
                            bar.setProgress(100);
                        }
                        File currentGamePartDir = StorageUtil.getMiniAppSourceDir(context, gameId);
                        String packagePath = new File(currentGamePartDir.getPath(), gameId + ".mgcpkg").getAbsolutePath();
                        LetoComponent.startMiniApp(context, gameModel, packagePath, unionAppId, scene);
                        notifyLaunched();
                        finish();
                    } else {
                        downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, true, listener);
                    }
                } else {
                    File currentGamePartDir = StorageUtil.getMiniAppSourceDir(context, gameId);
                    String packagePath = new File(currentGamePartDir.getPath(), gameId + ".mgcpkg").getAbsolutePath();
                    progressView.setProgress(100);
                    LetoComponent.startMiniApp(context, gameModel, packagePath, unionAppId, scene);
                    notifyLaunched();
                    finish();
                }
            } else {
                // No stored package yet, so it is downloaded; onComplete then verifies and copies
                // it into place.
                downloadGame(context, unionAppId, standalone, gameModel, scene, clientKey, directStart, compact, false, listener);
            }
        } else {
            backgroundDownloadView.setVisibility(View.GONE);
            // Unknown types are reported as a launch failure before the listener hears
            // UNSUPPORT_GAME_TYPE.
            final GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_LAUNCH_FAIL.getValue());
            GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
            if (listener != null) {
                listener.onError(JumpError.UNSUPPORT_GAME_TYPE, "不支持的游戏类型");
            }

            finish();
        }
    }

    /**
     * Marks the flow cancelled so a download or unpack that completes later does not start the
     * game, and removes every pending handler callback, which stops the progress runnables and any
     * posted dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the download-failure dialog with retry code 1001 when a status event reports an error
     * for this game. The event's id is compared case-insensitively with the model's numeric id as
     * text, and events for other games or other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownStatusChangeEvent event) {
        if (event != null) {
            String gameId = event.gameId;
            if (!TextUtils.isEmpty(gameId) && gameModel != null && gameId.equalsIgnoreCase(String.valueOf(gameModel.getId())) && event.status == FileDownloadStatus.error) {
                postErrorDialog(LetoGameDownloadActivity.this, JumpError.DOWNLOAD_FAIL, "", 1001);
            }
        }
    }

    @Override
    public void onProgressUpdate(int progress, long totalSize) {

        // The raw download percentage is posted as sandbox event code 1 before scaling.
        EventBus.getDefault().post(new LetoSandBoxAppEvent(1, progress, "", gameModel));

        // Maps download progress into the first three quarters of the bar, leaving 75–100 for
        // install and launch: 60 becomes 60 * 3 / 4 = 45 and 100 becomes 75, with integer division
        // dropping fractions, so 1 becomes 0.
        int loadingProgress = progress * 3 / 4;
        LetoTrace.d(TAG, " download progress: " + progress + ", launch progress: " + loadingProgress);
        try {
            if (progressView != null) {
                progressView.setProgress(loadingProgress);
            }
            if (loadingStatusView != null) {
                loadingStatusView.setText("加载中 " + loadingProgress + "%");
            }
            // Storing the scaled value lets the install and launch runnables continue from it.
            this.progress = loadingProgress;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reached when startDownload finds no package URL; retry code 1001 sends the dialog's retry
     * back through dispatchStart.
     */
    @Override
    public void onError(JumpError error, String message) {
        postErrorDialog(activityRef.get(), error, message, 1001);
    }

    /**
     * Called by the download's completed callback with the saved file path. It stops if the flow
     * was cancelled, gives the path to the jump listener, posts RemoveGameEvent and reports the
     * download time, then hands the file on by type: 50 installs, 7 and 12 verify and unpack, 16
     * verifies and copies. Other types and any exception end the flow with BAD_ZIP.
     */
    @Override
    public void onComplete(String path) {
        try {
            downloading = false;
            LetoTrace.d(TAG, "onComplete");
            LetoTrace.d(TAG, "download to path:  " + path);

            // A screen closed during the download reports DOWNLOAD_CANCEL and does nothing more
            // with the file.
            if (cancelled) {
                LetoTrace.d(TAG, "cancel launch");
                if (jumpListener != null) {
                    jumpListener.onError(JumpError.DOWNLOAD_CANCEL, "cancel launch");
                }
                return;
            }
            if (jumpListener != null) {
                jumpListener.onDownloaded(path);
            }
            // Seconds or milliseconds as TimeUtil defines them, measured from downloadStartTime
            // set in downloadGame.
            long duration = TimeUtil.getStartDuration(downloadStartTime);
            EventBus.getDefault().post(new RemoveGameEvent(gameModel));
            GameReportInfo reportInfoCopy = null;
            if (gameModel.getClassify() == 50) {
                reportInfoCopy = GameReportInfo.copy(reportInfo);
                reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                reportInfoCopy.setTime_sec(duration);
                ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                EventBus.getDefault().post(new LetoSandBoxAppEvent(2, 0, "", gameModel));
                // Installing needs both the APK module and a package name; if either is missing
                // its error goes to the listener and the screen closes.
                if (!LetoComponent.supportApkGame()) {
                    LetoTrace.d(TAG, "launcher cancel: is not support  game type 50");
                    if (jumpListener != null) {
                        jumpListener.onError(JumpError.UNSUPPORT_GAME_TYPE, "launcher cancel: unsupport game type 50");
                    }
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(gameModel.getPackagename())) {
                    LetoTrace.d(TAG, "launcher cancel: package name is null");
                    if (jumpListener != null) {
                        jumpListener.onError(JumpError.PACKAGE_NAME_NULL, "launcher cancel: package name is null");
                    }
                    finish();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installApk(path);
                    }
                });
            } else if (gameModel.getClassify() == 7 || gameModel.getClassify() == 12) {
                reportInfoCopy = GameReportInfo.copy(reportInfo);
                reportInfoCopy.setTime_sec(duration);
                reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                // The bar jumps to 100 before unpacking because unzipAndStart unpacks on the
                // current thread and shows no progress of its own.
                setLaunchProgress(100);
                unzipAndStart(path, duration);
            } else if (gameModel.getClassify() == 16) {
                reportInfoCopy = GameReportInfo.copy(reportInfo);
                reportInfoCopy.setTime_sec(duration);
                reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
                setLaunchProgress(100);
                // The mini app package is not unpacked; it is checked and copied as a whole file.
                verifyAndLaunchMiniApp(path, duration);
            } else {
                LetoTrace.e(TAG, "is not support app type");
                if (jumpListener != null) {
                    jumpListener.onError(JumpError.BAD_ZIP, "unsupport game type: " + gameModel.getId());
                }
                finishFlow();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure in the steps above ends here, so the listener always hears an error and
            // the flow closes.
            if (jumpListener != null) {
                jumpListener.onError(JumpError.BAD_ZIP, "unknow fail: " + throwable.getLocalizedMessage());
            }
            finishFlow();
        }
    }

    /**
     * super.onBackPressed finishes the activity. A known download is not paused; its listener is
     * swapped for a wrapper built with null so callbacks stop reaching this screen, and
     * BackgroundDownloadEvent announces it.
     */
    @Override
    public void onBackPressed() {
        LetoTrace.d(TAG, "onBackPressed");
        super.onBackPressed();
        if (downloadTask != null) {
            FileDownloader.getImpl().replaceListener(downloadTask.getId(), new DownloadListenerWrapper(null));
            EventBus.getDefault().post(new BackgroundDownloadEvent(gameModel));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inForeground = false;
        // Both flags drop on pause so dialogs are deferred until the screen returns.
        isResumed = false;
        LetoTrace.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG, "onResume showDialog status =" + errorDialogShowing);
        inForeground = true;
        isResumed = true;
        // A dialog recorded while in the background is posted again with the saved error and retry
        // code, since showErrorDialog did not show it then.
        if (errorDialogShowing) {
            postErrorDialog(activityRef.get(), lastError, "", lastErrorCode);
        }
    }

    /**
     * Pauses rather than discards the task; the paused callback then resets retryCount.
     */
    @Override
    public void onCancel() {
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    /**
     * Hands the package to LetoAppDownloadManager with a listener that keeps downloadTask current,
     * forwards progress to the given listener on the main handler, calls onComplete when done and
     * retries errors. The download-start report and, for classify 50, sandbox event 0 are sent
     * right after the handoff.
     */
    public void startDownload(GameModel gameModel, final IDownloadListener downloadListener) {
        if (TextUtils.isEmpty(gameModel.getPackageurl())) {
            if (downloadListener != null) {
                downloadListener.onError(JumpError.NOT_EXIST, "url is empty");
            }
            return;
        }
        LetoAppDownloadManager.start(gameModel,
                new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LetoTrace.d(TAG, "pending: " + task.getUrl());
                        // Storing the task this early lets back, background and cancel reach the
                        // download before any progress arrives.
                        downloadTask = task;
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        downloadTask = task;
                        // Bytes as a percentage clamped to 100; 3,000,000 of 12,000,000 bytes
                        // gives 25. A total of 0 gives an infinite ratio, clamped to 100, or NaN
                        // when nothing was read either, which the int cast turns into 0.
                        final int percent = (int) (Math.min(100f, ((float) soFarBytes / (float) totalBytes * 100)));
                        LetoTrace.d(TAG, "progress: " + percent);
                        if (handler != null) {
                            // Progress and speed touch views, so they are posted to the
                            // main-thread handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadListener != null) {
                                        downloadListener.onProgressUpdate(percent, totalBytes);
                                    }
                                    // getSpeed is in KB/s; above 1024 it is shown in MB/s by
                                    // integer division, so 2,500 shows 2MB/s while 1,024 still
                                    // shows 1024KB/s.
                                    if (task.getSpeed() > 1024) {
                                        speedView.setText(String.format("当前网速：%dMB/s", (task.getSpeed() / 1024)));
                                    } else {
                                        speedView.setText(String.format("当前网速：%dKB/s", task.getSpeed()));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LetoTrace.d(TAG, "error: " + task.getUrl());
                        // A pause ends the run of errors, so the next error starts counting from 1
                        // again.
                        retryCount = 0;
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LetoTrace.d(TAG, "completed: " + task.getUrl());
                        LetoTrace.d(TAG, "completed: " + task.getPath());
                        // A finished download clears the error count before handing its path to
                        // onComplete.
                        retryCount = 0;
                        onComplete(task.getPath());
                        
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LetoTrace.d(TAG, "error: " + task.getUrl());
                        LetoTrace.d(TAG, "error: " + e.getLocalizedMessage());
                        e.printStackTrace();
                        // The first two consecutive errors restart through handleRetry(1001),
                        // which reruns dispatchStart; the third opens the dialog instead.
                        retryCount++;
                        if (retryCount > 2) {
                            // A message containing 404 is shown as a damaged package (BAD_ZIP),
                            // anything else as a common error; String.valueOf keeps a null message
                            // from throwing.
                            if(String.valueOf(e.getLocalizedMessage()).contains("404")){
                                postErrorDialog(activityRef.get(), JumpError.BAD_ZIP, e.getLocalizedMessage(), 1001);
                            }else{
                                postErrorDialog(activityRef.get(), JumpError.COMMON, e.getLocalizedMessage(), 1001);
                            }
                            // Sandbox event 3 carries the error text and the task's tag read as a
                            // GameModel.
                            GameModel srcGameModel = (GameModel) task.getTag();
                            EventBus.getDefault().post(new LetoSandBoxAppEvent(3, 0, e.getLocalizedMessage(), srcGameModel));
                        }else{
                            handleRetry(1001);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        // Sent right after the download is handed off; only APK games also get sandbox event 0.
        GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
        if (gameModel.getClassify() == 50) {
            reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_START.getValue());
            ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
            EventBus.getDefault().post(new LetoSandBoxAppEvent(0, 0, "", gameModel));
        } else {
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_START.getValue());
            GameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);
        }
    }

    /**
     * Records the error and retry code before checking the context, so onResume can re-post even
     * when this call returns early for a null or destroyed activity. Showing goes through the main
     * handler, which lets download threads call this.
     */
    private void postErrorDialog(final Context context, final JumpError error, final String detailMsg, final int errorCode) {
        lastError = error;
        lastErrorCode = errorCode;
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        if (handler != null) {
            handler.post(() -> showErrorDialog(error, context, errorCode));
        }
    }

    /**
     * Moves the bar one point every 200 ms while below 100, so starting at 85 it reaches 100 after
     * 15 ticks, about 3 seconds. At 100 it stops re-posting; if the app is marked launched it
     * saves the record, reports launch end, posts sandbox event 8, notifies and finishes,
     * otherwise it waits for the launch listener.
     */
    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "recv launchRunnable");
            if (progress < 100) {
                progress++;
                setLaunchProgress(progress);

                if (handler != null) {
                    handler.postDelayed(launchRunnable, 200);
                }
            } else {
                if (launched) {
                    setLaunchProgress(100);
                    if (gameModel != null) {
                        gameModel.setLaunched(true);
                    }
                    String uid = LoginManager.getUserId(getApplicationContext());
                    GameUtil.saveGameRecord(getApplicationContext(), uid, 1, gameModel); // 记录启动列表
                    EventBus.getDefault().post(new RecentedRefreshEvent());

                    long duration = TimeUtil.getStartDuration(startTime);
                    GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                    reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_END.getValue());
                    reportInfoCopy.setTime_sec(duration);
                    ApkGameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);

                    EventBus.getDefault().post(new LetoSandBoxAppEvent(8, 0, "", gameModel));

                    notifyLaunched();
                    finishFlow();
                }
            }
        }
    };

    /**
     * Moves the bar one point every 200 ms during an install but stops at 85, leaving the rest to
     * launchRunnable; from 75 that is 10 ticks, about 2 seconds. Both install callbacks remove it.
     */
    Runnable installProgressRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "recv installRunnable: " + progress);
            if (progress < 85) {
                progress++;
                setLaunchProgress(progress);

                if (handler != null) {
                    handler.postDelayed(installProgressRunnable, 200);
                }
                LetoTrace.d(TAG, "post installRunnable delay");
            }
        }
    };

    /**
     * Raises the bar by one point while below 75 and then hands over to installProgressRunnable
     * after 100 ms, which keeps ticking every 200 ms up to 85; at 75 or above it does nothing.
     */
    Runnable preInstallRunnable = new Runnable() {
        @Override
        public void run() {
            LetoTrace.d(TAG, "recv installRunnable: " + progress);
            if (progress < 75) {
                progress++;
                setLaunchProgress(progress);

                if (handler != null) {
                    handler.postDelayed(installProgressRunnable, 100);
                }
                LetoTrace.d(TAG, "post installRunnable delay");
            }
        }
    };

    /**
     * Cancel in the error dialog closes it and ends the whole flow; a failing dismiss is ignored
     * so finishFlow still runs.
     */
    private void onErrorCancel(View view) {
        try {
            dialog.dismiss();
            errorDialogShowing = false;
        } catch (Exception e) {
        }
        finishFlow();
    }

    private TextView loadingHelpView;
    private long downloadStartTime;

    /**
     * Retry closes the dialog, zeroes retryCount so the download gets fresh automatic retries, and
     * re-enters through handleRetry with the code the dialog was built with.
     */
    private void onErrorRetry(int errorCode, View view) {
        try {
            dialog.dismiss();
            errorDialogShowing = false;
        } catch (Exception e) {
        }
        retryCount = 0;
        handleRetry(errorCode);
    }

    /**
     * Any dismissal clears the pending flag so onResume does not show the dialog again.
     */
    private void onErrorDismiss(DialogInterface dialogInterface) {
        LetoTrace.d(TAG, "error dialog dismiss");
        errorDialogShowing = false;
    }

    /**
     * When the model carries zip_md5 the downloaded file's MD5 must equal it; a mismatch reports
     * an unpack failure, tells the listener BAD_ZIP and closes, and an empty zip_md5 skips the
     * check. A verified file is copied to <id>.mgcpkg, where hasMiniAppPackage finds it next time,
     * the version file is written, and the mini app starts unless the flow was cancelled
     * meanwhile.
     */
    private void verifyAndLaunchMiniApp(String path, long duration) {
        String localAppPath = StorageUtil.getMiniAppSourceDir(this, String.valueOf(gameModel.getId())).getAbsolutePath();
        boolean verified = true;
        if (!TextUtils.isEmpty(gameModel.getZip_md5())) {
            String md5 = FileUtil.getMD5(new File(path));
            verified = gameModel.getZip_md5().equals(md5);
        }
        if (!verified) {
            GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
            GameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
            if (jumpListener != null) {
                jumpListener.onError(JumpError.BAD_ZIP, "unzip  fail: " + gameModel.getId());
            }
            LetoTrace.d(TAG, "verified fail");
            finish();
            return;
        }
        String currentGamePartDir = new File(localAppPath, gameModel.getId() + ".mgcpkg").getAbsolutePath();

        FileUtil.copyFile(path, currentGamePartDir);

        writeVersionFile(localAppPath, gameModel.getVersion());

        // The copy and version file stay on disk even when the launch is cancelled, so the next
        // start finds a current package.
        if (cancelled) {
            LetoTrace.d(TAG, "launcher cancel");
            if (jumpListener != null) {
                jumpListener.onError(JumpError.USER_CANCEL, "launcher cancel");
            }
            finishFlow();
        } else {
            LetoComponent.startMiniApp(LetoGameDownloadActivity.this, gameModel, currentGamePartDir, srcAppId, scene); // 启动游戏
            notifyLaunched();
            finishFlow();
        }
    }

    /**
     * Replaces the version file that needsUpdate reads: an existing file is deleted first and the
     * version is written as UTF-8; the write result is returned.
     */
    private boolean writeVersionFile(String localAppPath, String version) {
        File pathFile = new File(localAppPath, "version");
        if (pathFile.exists()) {// 存在就删除
            pathFile.delete();
        }
        return FileUtil.write(pathFile, version, "utf-8");
    }

    /**
     * The single exit of the flow: clears the dialog flag, marks cancelled and finished so late
     * callbacks stop, drops the launch listener and removes all handler callbacks so no ticking
     * runnable fires after finish.
     */
    private void finishFlow() {
        LetoTrace.d(TAG, "onFinish......");
        errorDialogShowing = false;
        cancelled = true;
        finished = true;
        downloading = false;

        launchListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        finish();
    }

    /**
     * Updates the bar on the UI thread and writes the value into the shared progress field as the
     * update runs, so a ticking runnable continues from it; setLaunchProgress(85) followed by
     * launchRunnable shows 86, then 87, and so on.
     */
    void setLaunchProgress(final int percent) {
        LetoTrace.d(TAG, "updateDownloadProgress: " + percent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress = percent);
                if (loadingStatusView != null) {
                    loadingStatusView.setText("启动中 " + progress + "%");
                }
            }
        });
    }

    /**
     * Tells both the per-game jump listener and the global launched listener, each only when set.
     */
    private void notifyLaunched() {
        if (jumpListener != null) {
            jumpListener.onLaunched();
        }
        if (LetoEvents.getLetoDownloadLaunchedListener() != null) {
            LetoEvents.getLetoDownloadLaunchedListener().onLaunch(LetoGameDownloadActivity.this);
        }
    }

    /**
     * Handles a loaded feed ad; any other API result is ignored. The result is the ad id as an
     * int, and an ad already held is destroyed before the new one replaces it. The ad view is
     * detached from any earlier parent, its button hidden, and it replaces the container's
     * content, full width and centered.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {//feed load

            int pid = (int) result;

            if (apiContainer != null) {
                if (feedAd != null) {
                    apiContainer.destroyFeedAd(this, feedAd.getAdId());
                }
                feedAd = apiContainer.getFeedAd(pid);
                if (feedAd != null) {
                    final FeedAdView feedAdView = feedAd.getView();

                    if (feedAdView != null) {
                        feedAdView.removeFromSuperview();
                        feedAdView.hideButton();
                        if (extraContainer != null) {
                            extraContainer.removeAllViews();
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        extraContainer.addView(feedAdView, params);
                        middleSeparator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * A failed ad load leaves the ad area as onCreate set it.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object error, boolean isUserCancel) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or other windows, which can clear system UI flags, so the
        // full-screen flags are applied again each time.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //布局内容全屏显示
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按键
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); //沉浸式
        }
    }

    /**
     * A game.json in the game's source directory marks an unpacked classify 7 game.
     */
    private boolean hasGameJson(Context context, String gameId) {
        File currentGamePartDir = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameId));
        File pathFile = new File(currentGamePartDir.getPath(), "game.json");
        if (pathFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The stored <id>.mgcpkg file marks a downloaded classify 16 mini app.
     */
    private boolean hasMiniAppPackage(Context context, String gameId) {
        File miniAppGameDir = StorageUtil.getMiniAppSourceDir(context, gameId);
        File pathFile = new File(miniAppGameDir.getPath(), gameId + ".mgcpkg");
        if (pathFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * An index.html in the game's source directory marks an unpacked classify 12 game.
     */
    private boolean hasIndexHtml(Context context, String gameId) {
        File currentGamePartDir = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameId));
        File pathFile = new File(currentGamePartDir.getPath(), "index.html");
        if (pathFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the MGC_GAMEID meta value is set and equals the game's id, ignoring case;
     * that game is taken from the app's assets instead of being downloaded.
     */
    private boolean isMetaGameId(GameModel gameModel) {
        if (gameModel == null) {
            return false;
        }
        String metaGameId = BaseAppUtil.getMetaStringValue(this, "MGC_GAMEID");
        return !TextUtils.isEmpty(metaGameId) && metaGameId.equalsIgnoreCase(String.valueOf(gameModel.getId()));
    }

    /**
     * Returns false when the model has no version, so the cached copy is kept; true when a version
     * is given but no version file was written; otherwise whether the stored version compares
     * lower than the given one.
     */
    private boolean needsUpdate(Context context, String gameId, String packageUrl, String version) {
        File currentGamePartDir = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameId));
        if (!TextUtils.isEmpty(version)) {
            File pathFile = new File(currentGamePartDir, "version");
            if (pathFile.exists()) {
                return StringUtil.compareVersion(FileUtil.readContent(pathFile), version) < 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts the install at 75% with installProgressRunnable ticking toward 85. Success reports
     * install end, posts sandbox event 5 and launches with launchGameApp(true) on the UI thread;
     * failure reports, posts event 6, tells the jump listener LAUNCH_APK_FAIL and ends the flow.
     * The install-start report and event 4 follow the request.
     */
    void installApk(String path) {
        setLaunchProgress(75);
        handler.postDelayed(installProgressRunnable, 200);
        final long installStartTime = System.currentTimeMillis();
        LetoComponent.installApkPackage(this, path, new ILetoApkInstallListener() {
            @Override
            public void onAppInstalled() {
                LetoTrace.d(TAG, "onAppInstalled");
                handler.removeCallbacks(installProgressRunnable);
                long duration = TimeUtil.getStartDuration(installStartTime);
                GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_INSTALL_END.getValue());
                reportInfoCopy.setTime_sec(duration);
                ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

                EventBus.getDefault().post(new LetoSandBoxAppEvent(5, 0, "", gameModel));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        launchGameApp(true);
                    }
                });
            }

            @Override
            public void onAppInstallFailed(String msg) {
                dismissLoading();
                long duration = TimeUtil.getStartDuration(installStartTime);
                GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_INSTALL_FAIL.getValue());
                reportInfoCopy.setTime_sec(duration);
                ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

                EventBus.getDefault().post(new LetoSandBoxAppEvent(6, 0, msg, gameModel));

                handler.removeCallbacks(installProgressRunnable);
                if (jumpListener != null) {
                    jumpListener.onError(JumpError.LAUNCH_APK_FAIL, "install fail");
                }
                finishFlow();
            }
        });
        GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
        reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_INSTALL_START.getValue());
        ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

        EventBus.getDefault().post(new LetoSandBoxAppEvent(4, 0, "", gameModel));
    }

    /**
     * Unpacks <id>.zip from assets into the game's source directory and succeeds only if
     * service.html is there afterwards. If the default unpack fails, Android N and later retry
     * with GBK file names, and a failed unpack still counts as success when service.html exists
     * from before.
     */
    private boolean unzipMinigame(Context context, String gameId) {
        LetoTrace.d(TAG, "zipMinigame");
        String path = StorageUtil.getMiniAppSourceDir(context, gameId).getAbsolutePath();
        boolean debug = BaseAppUtil.isApkInDebug(context);
        // outside debug builds an already extracted game is reused
        if (!debug && new File(path).exists() && new File(path, "service.html").exists()) {
            return true;
        }
        boolean result = false;
        try {
            result = ZipUtil.unzipFile(context.getAssets().open(gameId + ".zip"), path);
            if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = ZipUtil.unzipFile(context.getAssets().open(gameId + ".zip"), path, "gbk");
            }
        } catch (Throwable e) {
            LetoTrace.e(TAG, e.getMessage());
        }

        if (!result && new File(path, "service.html").exists()) {
            return true;
        }
        return result && new File(path, "service.html").exists();
    }

    /**
     * Copies <id>.apk from assets to the default save path for the package URL, the path
     * dispatchStart checks and installApk receives, in 1 KB chunks. The output stream truncates
     * any existing file, any IOException returns false, and both streams are closed in finally.
     */
    private boolean copyApkFromAssets(GameModel gameModel) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String path = FileDownloadUtils.getDefaultSaveFilePath(gameModel.getPackageurl());
            is = getAssets().open(gameModel.getId() + ".apk");
            File pathFile = new File(path);
            pathFile.createNewFile();

            fos = new FileOutputStream(pathFile);
            byte[] bytes = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(bytes)) > 0) {
                fos.write(bytes, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Starts the installed APK in the sandbox. If it is already launching or running it is opened
     * with no listener and counted as launched at once; otherwise one listener is created and
     * reused while set, the bar goes to 85 with launchRunnable ticking, and completion comes from
     * the listener. isInstallByMySelf tells whether the install happened in this flow.
     */
    private void launchGameApp(final boolean isInstallByMySelf) {
        if (cancelled) {
            LetoTrace.d(TAG, "launcher cancel");
            if (jumpListener != null) {
                jumpListener.onError(JumpError.USER_CANCEL, "launcher cancel");
            }
            return;
        }

        // Reset so the listener's first launched or foreground callback completes the launch.
        launched = false;
        startTime = System.currentTimeMillis();
        boolean isLaunchingApp = LetoComponent.isLaunchingSandboxApp(gameModel.getPackagename()) || LetoComponent.isRunningSandboxApp(gameModel.getPackagename());
        if (!isLaunchingApp) {
            if (launchListener == null) {
                launchListener = new ILetoApkLaunchListener() {
                    @Override
                    public void onAppEnterBackground() {
                        LetoTrace.d(TAG, "onAppEnterBackground");
                    }

                    @Override
                    public void onAppEnterForeground() {
                        LetoTrace.d(TAG, "onAppEnterForeground");
                        // Once launched, a foreground callback moves this task to the back so it
                        // does not sit over the game.
                        if (launched) {
                            LetoTrace.d(TAG, "move to back");
                            moveTaskToBack(true);
                        } else {
                            onLaunchComplete(isInstallByMySelf);
                        }
                    }

                    @Override
                    public void onAppLaunchFailed(String msg) {
                        LetoTrace.d(TAG, "onAppLaunchFailed");
                        handler.removeCallbacks(launchRunnable);
                        long duration = TimeUtil.getStartDuration(startTime);
                        GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                        reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_FAIL.getValue());
                        reportInfoCopy.setTime_sec(duration);
                        ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

                        EventBus.getDefault().post(new LetoSandBoxAppEvent(9, 0, msg, gameModel));

                        if (jumpListener != null) {
                            jumpListener.onError(JumpError.LAUNCH_APK_FAIL, "launch fail");
                        }
                        finishFlow();
                    }

                    @Override
                    public void onAppLaunched() {

                        if (launched) {
                            LetoTrace.d(TAG, "skip onAppLaunched");
                        } else {
                            onLaunchComplete(isInstallByMySelf);
                        }
                    }

                    @Override
                    public void onAppTerminated() {
                        LetoTrace.d(TAG, "onAppTerminated");
                    }
                };
            }
            setLaunchProgress(85);
            handler.post(launchRunnable);
            // The ad preference depends on the game id and is read fresh for each launch.
            boolean preferSandboxAd = AdUtil.isPerferSandboxAdInWitheList(gameModel.getId());
            LetoComponent.launchApkApp(LetoGameDownloadActivity.this, gameModel.getPackagename(), preferSandboxAd, launchListener);
            GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_START.getValue());
            ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

            EventBus.getDefault().post(new LetoSandBoxAppEvent(7, 0, "", gameModel));
        } else {
            LetoTrace.d(TAG, "app is running...");
            boolean preferSandboxAd = AdUtil.isPerferSandboxAdInWitheList(gameModel.getId());
            LetoComponent.launchApkApp(LetoGameDownloadActivity.this, gameModel.getPackagename(), preferSandboxAd, null);
            GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_START.getValue());
            ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

            EventBus.getDefault().post(new LetoSandBoxAppEvent(7, 0, "", gameModel));
            onLaunchComplete(isInstallByMySelf);
        }
    }

    /**
     * Marks the launch done, stops launchRunnable, shows 100, saves the launch record, reports
     * launch end with the time since startTime, posts sandbox event 8, notifies and ends the flow;
     * both branches take these steps in a slightly different order.
     */
    private void onLaunchComplete(boolean isInstallByMySelf) {
        launched = true;
        gameModel.setLaunched(true);
        LetoTrace.d(TAG, "onAppLaunched");
        if (isInstallByMySelf) {
            handler.removeCallbacks(launchRunnable);
            setLaunchProgress(100);
            long duration = TimeUtil.getStartDuration(startTime);
            String uid = LoginManager.getUserId(getApplicationContext());
            GameUtil.saveGameRecord(getApplicationContext(), uid, 1, gameModel); // 记录启动列表
            EventBus.getDefault().post(new RecentedRefreshEvent());

            GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_END.getValue());
            reportInfoCopy.setTime_sec(duration);
            ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

            EventBus.getDefault().post(new LetoSandBoxAppEvent(8, 0, "", gameModel));

            notifyLaunched();
            finishFlow();
        }else{

            handler.removeCallbacks(launchRunnable);
            setLaunchProgress(100);
            String uid = LoginManager.getUserId(getApplicationContext());
            GameUtil.saveGameRecord(getApplicationContext(), uid, 1, gameModel); // 记录启动列表
            EventBus.getDefault().post(new RecentedRefreshEvent());
            long duration = TimeUtil.getStartDuration(startTime);
            final GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setTime_sec(duration);
            reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_LAUNCH_END.getValue());
            ApkGameEventReport.reportStatisticLog(getApplicationContext(), reportInfoCopy, null);

            EventBus.getDefault().post(new LetoSandBoxAppEvent(8, 0, "", gameModel));

            notifyLaunched();
            finishFlow();
        }
    }

    /**
     * Background refresh for games started from intent or stored data: the reply replaces
     * gameModel, keeping the package URL for CPL games with a task id, updates the report classify
     * and sends the info report. A failure only logs, so the launch continues with the model it
     * had.
     */
    private void refreshGameInfo(String gameId) {
        GetGameInfoInteract.getGameInfo(this, gameId, false, true, 2, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel bean) {
                if (gameModel != null && gameModel.isCpl() && !TextUtils.isEmpty(gameModel.getYw_task_id())) {
                    String packageurl = gameModel.getPackageurl();
                    gameModel = bean;
                    gameModel.setPackageurl(packageurl);
                } else {
                    gameModel = bean;
                }
                if (reportInfo == null) {
                    reportInfo = new GameReportInfo(LetoGameDownloadActivity.this);
                    reportInfo.setGame_id(appId);
                    reportInfo.setCkey(clientKey);
                    reportInfo.setClassify(gameModel.getClassify());
                } else {
                    reportInfo.setClassify(gameModel.getClassify());
                }
                GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
                if (reportInfo.getClassify() == 50) {
                    reportInfoCopy.setAction(ApkGameEvent.LETO_GAME_INFO.getValue());
                    ApkGameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
                } else {
                    reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_INFO.getValue());
                    GameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
                }
            }

            @Override
            public void onFail(String error, String message) {
                LetoTrace.e("Leto JumpGame", "get game info error");

            }
        });
    }

    /**
     * Code 1000 repeats the network lookup, 1001 reruns dispatchStart with the current model, and
     * any other code falls back to the lookup.
     */
    private void handleRetry(int errorCode) {
        switch (errorCode) {
            case 1000:
                getGameInfoAndLaunch(this, srcAppId, appId, standalone, scene, clientKey, directStart, compact, jumpListener);
                break;
            case 1001:
                dispatchStart(this, srcAppId, standalone, gameModel, scene, clientKey, directStart, compact, jumpListener);
                break;
            default:
                getGameInfoAndLaunch(this, srcAppId, appId, standalone, scene, clientKey, directStart, compact, jumpListener);
                break;
        }
    }

    /**
     * Keeps a single dialog: returns if one is already showing, reuses the instance from onCreate
     * and picks the message from the error, with null or unlisted errors getting the common
     * message. The retry button carries errorCode into handleRetry.
     */
    private void showErrorDialog(JumpError error, Context context, int errorCode) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String title = gameModel != null ? gameModel.getName() : "";
        if (dialog == null) {
            dialog = new GeneralDialog(this, title, "", true);
        }

        dialog.setTitle(title);
        dialog.setOkButtonText("重试");
        dialog.setNegativeText("取消");
        if (error == null) {
            dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_common_error")));
        } else {
            switch (error) {
                case DOWNLOAD_FAIL:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_download_fail")));
                    break;
                case TIMEOUT:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_timeout")));
                    break;
                case BAD_ZIP:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_zip_damaged")));
                    break;
                case NOT_CONNECT:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_connect_network_error")));
                    break;
                case NOT_EXIST:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_game_not_exist")));
                    break;
                default:
                    dialog.setMessage(context.getString(MResource.getIdByName(context, "R.string.leto_error_jump_common_error")));
                    break;
            }
        }

        dialog.setNegativeListener((view) -> onErrorCancel(view));
        dialog.setPositiveListener((view) -> onErrorRetry(errorCode, view));
        dialog.setOnDismissListener(dialogInterface -> onErrorDismiss(dialogInterface));
        dialog.setNegativeText(context.getString(MResource.getIdByName(context, "R.string.leto_cancel")));

        try {
            // The flag is set before show, so a dialog skipped in the background is shown later by
            // onResume.
            errorDialogShowing = true;
            if (inForeground) {
                dialog.show();
            } else {
                LetoTrace.d(TAG, "error dialog show skip: background");
            }

        } catch (Exception e) {
            LetoTrace.d(TAG, "error dialog show exception:" + e.getMessage());
            e.printStackTrace();
        }
        LetoTrace.d("handleError", "show error dialog....");
    }

    /**
     * Runs CopyGameTask on the shared thread pool, so it runs in parallel with other tasks instead
     * of on the serial default executor; the callback fires on the main thread.
     */
    public void extractGameAsync(Context context, GameModel gameModel, final SyncCallback callback) {
        CopyGameTask task = new CopyGameTask(context, gameModel, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gameModel.getAppId());
    }

    /**
     * Does the asset work off the main thread: classify 7 unpacks the zip, any other type copies
     * the APK. The context is held weakly, so a collected context makes the task return false.
     */
    private class CopyGameTask extends AsyncTask<String, Void, Boolean> {
        private WeakReference<Context> contextRef;
        private int attempts = 1;
        private SyncCallback callback;
        private GameModel gameModel;

        CopyGameTask(Context context, GameModel gameModel, SyncCallback callback) {
            contextRef = new WeakReference<Context>(context);
            this.callback = callback;
            this.gameModel = gameModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (params == null || params.length < 1 || contextRef == null || contextRef.get() == null) {
                return false;
            }
            String gameId = params[0];
            if (gameModel.getClassify() == 7) {
                return unzipMinigame(contextRef.get(), gameId);
            } else {
                return copyApkFromAssets(gameModel);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread, so callbacks may touch views and the handler
            // directly.
            callback.onResult(result);
        }
    }

    /**
     * Verifies the archive against zip_md5 when one is given, then unpacks it into the game's
     * source directory, trying GBK file names when the default unpack fails. After success it
     * writes the version file and, unless cancelled, starts classify 12 from its index.html URI
     * and other types with startGame and the archive path. A failed unpack reports, tells the
     * listener BAD_ZIP and ends the flow.
     */
    private void unzipAndStart(final String path, final long duration) {
        String localAppPath = StorageUtil.getMiniAppSourceDir(this, String.valueOf(gameModel.getId())).getAbsolutePath();
        boolean verified = true;
        if (!TextUtils.isEmpty(gameModel.getZip_md5())) {
            String md5 = FileUtil.getMD5(new File(path));
            verified = gameModel.getZip_md5().equals(md5);
        }
        if (!verified) {
            GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
            GameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
            if (jumpListener != null) {
                jumpListener.onError(JumpError.BAD_ZIP, "unzip  fail: " + gameModel.getId());
            }
            LetoTrace.d(TAG, "verified fail");
            finish();
            return;
        }

        GameReportInfo reportInfoCopy = GameReportInfo.copy(reportInfo);
        reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_START.getValue());
        GameEventReport.reportStatisticLog(this, reportInfoCopy, null);
        boolean unzipSuccess = false;
        if (!TextUtils.isEmpty(path)) {
            unzipSuccess = ZipUtil.unzipFile(path, localAppPath);
        }
        // The first failure is reported before the GBK attempt, and the GBK attempt decides the
        // final result.
        if (!unzipSuccess) {
            reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
            GameEventReport.reportStatisticLog(LetoGameDownloadActivity.this, reportInfoCopy, null);
            unzipSuccess = ZipUtil.unzipFile(path, localAppPath, "gbk");
        }

        if (unzipSuccess) {
            reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_END.getValue());
            GameEventReport.reportStatisticLog(this, reportInfoCopy, null);
            writeVersionFile(localAppPath, gameModel.getVersion());

            // A flow cancelled while unpacking reports DOWNLOAD_CANCEL and closes without
            // launching; the unpacked files and version file stay.
            if (cancelled) {
                LetoTrace.d(TAG, "cancel launch");
                if (jumpListener != null) {
                    jumpListener.onError(JumpError.DOWNLOAD_CANCEL, "cancel launch");
                }
                finish();
                return;
            }
            if (cancelled) {
                LetoTrace.d(TAG, "launcher cancel");
                if (jumpListener != null) {
                    jumpListener.onError(JumpError.USER_CANCEL, "launcher cancel");
                }
                finishFlow();
            } else {
                if (gameModel.getClassify() == 12) {
                    String indexHtmlPath = localAppPath + File.separator + "index.html";
                    String indexHtmlUri = FileUtil.toUriString(indexHtmlPath);
                    LetoComponent.startH5Game(LetoGameDownloadActivity.this, srcAppId, indexHtmlUri, 1, 1, gameModel, standalone, sceneOrdinal, clientKey, launchType, compact);
                } else {
                    LetoComponent.startGame(LetoGameDownloadActivity.this, srcAppId, gameModel, standalone, path, scene, clientKey, directStart, launchType, compact);
                }
                notifyLaunched();
                finishFlow();
            }
        } else {
            reportInfoCopy = GameReportInfo.copy(reportInfo);
            reportInfoCopy.setAction(MiniGameEvent.LETO_GAME_UNZIP_FAIL.getValue());
            GameEventReport.reportStatisticLog(this, reportInfoCopy, null);
            LetoTrace.w("Leto JumpGame", "unzip fail！ the game id = " + gameModel.getId() + " the packageurl = " + gameModel.getPackageurl());
            if (jumpListener != null) {
                jumpListener.onError(JumpError.BAD_ZIP, "unzip  fail: " + gameModel.getId());
            }
            finishFlow();
        }
    }

    /**
     * Starts the cached index.html without a version check; dispatchStart uses it when
     * skipDownload keeps an outdated copy.
     */
    public void launchH5GameDirect(Context context, String unionAppId, boolean standalone, GameModel gameModel, LetoScene scene, final String clientKey, boolean directStart, int compact, boolean isUpdate, IJumpListener listener) {
        String localAppPath = StorageUtil.getMiniAppSourceDir(context, String.valueOf(gameModel.getId())).getAbsolutePath();
        if (progressView != null) {
            progressView.setProgress(100);
        }
        LetoComponent.startH5Game(context, unionAppId, FileUtil.toUriString(localAppPath + File.separator + "index.html"), 1, 1, gameModel, standalone, sceneOrdinal, clientKey, 1, compact);
        notifyLaunched();
        finish();
    }

    /**
     * Receives the asset copy or unpack result from CopyGameTask on the main thread.
     */
    public interface SyncCallback {
        void onResult(boolean success);
    }

}
