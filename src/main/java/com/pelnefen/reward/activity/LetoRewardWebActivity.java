/*
 * Hosts a reward web page in a WebView and lets that page drive native rewarded-video ads, coin
 * grants, result dialogs and navigation through a JavaScript object named android. The page calls
 * JsBridge methods on a WebView thread. Each method posts its work to the UI thread, records what
 * the next reward is for in shared fields such as rewardType, coinNum, extraRewardTimes and
 * requestId, and often starts a rewarded video. When that video closes after playing to the end,
 * dispatchPendingReward reads those fields, grants coins through a third-party IMintage or through
 * MGCApiUtil.addCoin, and calls back into the page with a javascript: URL. EventBus carries coin
 * and page-refresh events between instances, and WebClient decides which links stay in the WebView
 * and which open other apps.
 */
package com.pelnefen.reward.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.pelnefen.reward.LetoRewardEvents;
import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.constant.RewardType;
import com.pelnefen.reward.dialog.FragRewardDialog;
import com.pelnefen.reward.dialog.QuestionRewardDialog;
import com.pelnefen.reward.dialog.TurntableRewardDialog;
import com.pelnefen.reward.event.EventTypeInfo;
import com.pelnefen.reward.event.EventUserInfo;
import com.pelnefen.reward.model.FragRewardBean;
import com.pelnefen.reward.model.JsRefreshMethodBean;
import com.pelnefen.reward.model.QaGameRewardBean;
import com.pelnefen.reward.model.TurnTableRewardBean;
import com.pelnefen.reward.util.CommonParamEncoder;
import com.pelnefen.reward.util.RewardApiUtil;
import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class LetoRewardWebActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LetoRewardWebActivity.class.getSimpleName();

    /**
     * Weak handle to this activity for callbacks that may outlive it. postToUi and the coin
     * callbacks drop their work when get() returns null.
     */
    WeakReference<Activity> activityRef;
    WebView webView;
    /**
     * Taken from the url extra and must be non-null. It fixes which host counts as same-site in
     * WebClient and which statistics module the page belongs to.
     */
    private String initialUrl;
    /**
     * Starts equal to initialUrl, and nothing else in this class assigns it. The type 8 refresh
     * event therefore matches against the launch URL, not the page currently shown.
     */
    private String currentUrl;
    private ImageView backButton;
    private TextView finishButton;
    private TextView titleView;
    private View loadingView;
    private AnimationDrawable loadingAnimation;
    /**
     * Set when the first load reaches 100 percent so the loading overlay is hidden once. Nothing
     * in this class shows the overlay again after that.
     */
    private boolean pageLoaded;
    /**
     * Source of both ad kinds, built once in onCreate from the activity reference.
     */
    protected LetoAdApi adApi;
    /**
     * Most recent rewarded video. It is replaced on each playAd and destroyed on close, on error
     * or in onDestroy.
     */
    protected LetoAdApi.RewardedVideo rewardedVideoAd;
    protected LetoAdApi.InterstitialAd interstitialAd;
    /**
     * Selects what dispatchPendingReward does after a video. Bridge methods set it before playAd,
     * either to a RewardConst action or to 9 for a plain video with page callbacks.
     */
    private int rewardType;
    private int gameId;
    /**
     * Pending upload callbacks for the single-URI form and the array form. onActivityResult
     * delivers to whichever is non-null and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Fallback result used when the picker returns no data URI.
     */
    private Uri cameraImageUri;
    /**
     * Coins to grant in the extra turntable and quiz-level paths. The third-party path refuses
     * values of 0 or less.
     */
    private int coinNum;
    /**
     * Sent as the extra int argument of MGCApiUtil.addCoin for the extra turntable reward.
     */
    private int extraRewardTimes;
    /**
     * Empty strings rather than null, so TextUtils.isEmpty in dispatchPendingReward can test them
     * directly. commonVideoAd fills both.
     */
    private String videoCallbackFirst = "";
    private String videoCallbackSecond = "";
    private String statisticsModule;// 统计模块: “m_round”大转盘 “m_cards”刮刮卡 “m_qa”问答
    /**
     * Quiz log id from answerRevive or receiveQaLevel. handleQaLevelReward passes it to addCoin.
     */
    private int requestId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else because adApi, showLoading and the bridge reach the activity
        // through this reference.
        activityRef = new WeakReference<>(this);
        // Window flags are applied before super.onCreate and setContentView so the decor is built
        // with them.
        applyWindowStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leto_reward_activity_web);
        adApi = new LetoAdApi(activityRef.get());

        Intent actIntent = getIntent();
        initialUrl = actIntent.getStringExtra("url");
        currentUrl = initialUrl;
        boolean showHeader = actIntent.getBooleanExtra("showHeader", false);
        FrameLayout container = findViewById(R.id.webLayout);
        LinearLayout headLayout = findViewById(R.id.header_ll);
        titleView = findViewById(R.id.title_tv);
        backButton = findViewById(R.id.back_iv);
        finishButton = findViewById(R.id.finish_tv);

        // The WebView is created in code and added to the webLayout container, which lets
        // onDestroy detach it from that parent before destroying it.
        webView = new WebView(this);
        container.addView(webView);
        // The header shows only when showHeader is true. Without the extra it defaults to hidden.
        if (!showHeader) {
            headLayout.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy. Both onEvent methods are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
        bindClickListeners();
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        initWebSettings();
        // The first call inflates the loading stub. ChromeClient hides the overlay when progress
        // first reaches 100.
        showLoading(true);
        // Added before loadUrl so the page's first scripts already see window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(currentUrl);
        // WebView timers are process-wide, so this restarts them even if another WebView paused
        // them.
        webView.resumeTimers();
        // Logs a module-show statistic chosen by the prefix of initialUrl.
        reportModuleShow();
    }


    /**
     * On Lollipop and later, content is laid out under a transparent status bar with a black
     * navigation bar. Older versions fall back to a translucent status bar.
     */
    protected void applyWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the page extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed when the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.leto_reward_black));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void bindClickListeners() {
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * JavaScript and DOM storage are enabled so the bridge and page state work. LOAD_NO_CACHE
     * makes every load come from the network. A wide viewport with overview mode fits the page
     * width to the screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setAllowFileAccess(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setAppCacheEnabled(true);
        websetting.setDomStorageEnabled(true);
        websetting.setGeolocationEnabled(true);
        websetting.setAppCacheMaxSize(Long.MAX_VALUE);
        websetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setDomStorageEnabled(true);
        websetting.setAppCacheEnabled(true);
        websetting.setDatabaseEnabled(true);
        websetting.setSupportZoom(false);
        websetting.setBuiltInZoomControls(true);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
    }

    /**
     * The back icon steps back through web history and closes the activity only when no history is
     * left. The finish text always closes. Both ways of closing use the same slide animation.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            if (!webView.canGoBack()) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                webView.goBack();
            }
        } else if (viewId == R.id.finish_tv) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Receives type 8 refresh events, including the ones JsBridge action 33 posts from any
     * instance of this activity with its actionValue. The nick-name field holds JSON for a
     * JsRefreshMethodBean. When the launch URL contains the bean's suffix, its js string is passed
     * to loadUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUserInfo eventUserInfo) {
        if (eventUserInfo.getType() == 8) {
            String js = eventUserInfo.getNickName();
            // Gson returns null for empty input, hence the null check.
            JsRefreshMethodBean bean = new Gson().fromJson(js, JsRefreshMethodBean.class);
            if (bean != null && currentUrl.contains(bean.getSuffix())) {
                webView.loadUrl(bean.getJs());
            }
        }
    }

    /**
     * Creates a fresh interstitial on every call and replaces the field. A load error shows a
     * toast, and closing the ad triggers nothing further.
     */
    private void showInterstitialAd() {
        interstitialAd = adApi.createInterstitialAd();
        interstitialAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                ToastUtil.show(activityRef.get(), "暂无广告");
            }
        });
        interstitialAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {

            }
        });
        interstitialAd.show();
    }

    /**
     * Single entry point the bridge methods use to start a reward. It always goes to a rewarded
     * video.
     */
    private void playAd() {
        showRewardedVideoAd();
    }

    /**
     * Each call builds a new rewarded video. The ad is destroyed on error and on close. The reward
     * runs only when the close event carries isEnded true, so a video closed early grants nothing,
     * and rewardType stays set until the next bridge call overwrites it.
     */
    private void showRewardedVideoAd() {
        rewardedVideoAd = adApi.createRewardedVideoAd();
        rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                rewardedVideoAd.destroy();
                LetoTrace.d("video error : " + event.toString());
                ToastUtil.show(activityRef.get(), "填充失败，请返回～");
            }
        });
        rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject event) {
                rewardedVideoAd.destroy();
                // A missing isEnded counts as false, and so does a null event.
                if (event != null && event.optBoolean("isEnded", false)) {
                    dispatchPendingReward();
                }
            }
        });
        rewardedVideoAd.show();
    }

    /**
     * 视频关闭后回调完成
     */
    public void dispatchPendingReward() {
        // Reads rewardType and the other fields that the triggering bridge method stored before
        // playAd. Exceptions from any handler are caught and printed, so a failed reward cannot
        // escape the ad close callback.
        try {
            if (rewardType == RewardConst.WEB_AD_ACTION_TT_EXTRA_REWARD) {
                //额外转盘奖励
                requestExtraCoinReward();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_INVITE_ENERGY) {
                //求能量
                handleInviteEnergy();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_DRAW_NUMBER) {
                //求抽奖机会
                handleInviteDrawNum();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_REFRESH_CARD) {
                //刮刮卡刷新
                webView.loadUrl("javascript:refreshcard()");
            } else if (rewardType == RewardConst.WEB_AD_ACTION_ANSWER_DOUBLE_CARD) {
                //答题加倍卡
                handleAnswerDoubleCard();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_ANSWER_REVIVE) {
                //答题复活
                handleAnswerRevive();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_ANSWER_GET_CARD) {
                //答题问号卡
                handleAnswerWenCard();
            } else if (rewardType == RewardConst.WEB_AD_ACTION_ANSWER_LEVEL_REWARD) {
                //答题等级奖励
                handleQaLevelReward();
            } else if (rewardType == 9) {
                //普通激励视频广告
                if (!TextUtils.isEmpty(videoCallbackFirst)) {
                    // Type 9 prefers the first callback. Only when the first is empty is the
                    // second loaded as a URL and both fields cleared. For example,
                    // commonVideoAd(0, "", "javascript:done()") ends here with javascript:done()
                    // loaded after the video plays to the end.
                    handleCommonCallback();
                } else if (!TextUtils.isEmpty(videoCallbackSecond)) {
                    webView.loadUrl(videoCallbackSecond);
                    videoCallbackFirst = "";
                    videoCallbackSecond = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For type 2, calls the page's jhGameBack with the game id last stored by putGameId. The id is
     * 0 if the page never sent one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo msg) {
        if (msg.getType() == 2) {
            webView.loadUrl(String.format("javascript:jhGameBack(%s)", gameId));
        }
    }

    /**
     * Follows the same rule as the back icon: web history first, then close with the slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        if (!webView.canGoBack()) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            webView.goBack();
        }
    }


    /**
     * Handles the 0x1111 chooser request. A cancel sends null to any pending callback. OK sends
     * the returned data URI, or cameraImageUri when the intent carries none. Each callback is
     * cleared after use so it is answered once, and any other result code leaves both pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1111) {
            if (filePathCallback == null && filePathCallbacks == null) {
                return;
            }
            if (resultCode == RESULT_CANCELED) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            } else if (resultCode == RESULT_OK) {
                Uri result = null;
                if (data != null && data.getData() != null) {
                    result = data.getData();
                }
                if (result == null && cameraImageUri != null) {
                    result = cameraImageUri;
                }
                // The array form gets exactly one element, which is null when neither source gave
                // a URI.
                Uri[] resultArr = new Uri[]{result};
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(resultArr);
                    filePathCallbacks = null;
                }
            }
        }
    }


    private void handleCommonCallback() {
        LetoTrace.d(TAG, "commonCallback...");
    }


    /**
     * Grants the extra turntable coins after a completed video. With third-party coins enabled and
     * an IMintage registered, it mints coinNum through that IMintage; otherwise it asks the server
     * through MGCApiUtil.addCoin. Success on either path posts GetCoinEvent and calls the page's
     * reover().
     */
    private void requestExtraCoinReward() {
        LetoTrace.d(TAG, "ttExtraReward...");
        IMintage thirdMintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && thirdMintage != null) {
            // A coin count of zero or less stops here with a toast and never reaches the mint.
            if (coinNum > 0) {
                thirdMintage.requestMintage(activityRef.get(),
                        new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_TUENTABLE_EXTRA, "", coinNum) {
                            @Override
                            public void notifyMintageResult(final MintageResult mintageResult) {
                                if (activityRef.get() != null) {
                                    activityRef.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mintageResult != null) {
                                                if (mintageResult.getErrCode() == 0) {
                                                    EventBus.getDefault().post(new GetCoinEvent());
                                                    if (activityRef.get() != null) {
                                                        activityRef.get().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:reover()");
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + mintageResult.getErrCode());
                                                    ToastUtil.show(activityRef.get(),
                                                            "发币失败：" + mintageResult.getErrMsg());
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        });
            } else {
                LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
                ToastUtil.show(activityRef.get(),
                        "金币总数为0");
            }
        } else {
            // extraRewardTimes is passed alongside coinNum. Tagging the request with
            // ADD_COIN_BY_TUENTABLE_EXTRA keeps it apart from the plain turntable grant.
            MGCApiUtil.addCoin(activityRef.get(), "", coinNum, "", RewardConst.ADD_COIN_BY_TUENTABLE_EXTRA, extraRewardTimes,
                    new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                        @Override
                        public void onDataSuccess(AddCoinResultBean data) {
                            handleAddCoinResult(data);
                        }

                        // A null body counts as a failure and shows a toast. Any non-null body
                        // counts as success, whatever its fields say.
                        void handleAddCoinResult(AddCoinResultBean data) {
                            if (data != null) {
                                //领取后修改状态
                                EventBus.getDefault().post(new GetCoinEvent());
                                if (activityRef.get() != null) {
                                    activityRef.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:reover()");
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.show(activityRef.get(), "服务器返回为空");
                            }
                        }

                        @Override
                        public void onFailure(final String code, final String msg) {
                            super.onFailure(code, msg);
                            if (activityRef.get() != null) {
                                activityRef.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                            MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                        } else {
                                            ToastUtil.show(activityRef.get(), msg);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }


    }

    private void handleInviteEnergy() {
        LetoTrace.d(TAG, "inviteEnergy...");
    }

    private void handleInviteDrawNum() {
        LetoTrace.d(TAG, "inviteDrawNum...");
    }


    private void handleAnswerDoubleCard() {
        LetoTrace.d(TAG, "getAnswerDoubleCard...");
    }

    private void handleAnswerWenCard() {
        LetoTrace.d(TAG, "getAnswerWenCard...");
    }

    private void handleAnswerRevive() {
        LetoTrace.d(TAG, "answerRevive...");
    }


    /**
     * Runs the same two-way coin grant as requestExtraCoinReward, with three differences: the
     * grant is tagged ADD_COIN_BY_ANSWER_EXTRA, requestId goes to the server, and success calls
     * the page's getreward().
     */
    private void handleQaLevelReward() {
        LetoTrace.d(TAG, "receiveQaLevelReward...");
        IMintage thirdMintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && thirdMintage != null) {
            if (coinNum > 0) {
                thirdMintage.requestMintage(activityRef.get(),
                        new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_ANSWER_EXTRA, "", coinNum) {
                            @Override
                            public void notifyMintageResult(final MintageResult mintageResult) {
                                if (activityRef.get() != null) {
                                    activityRef.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mintageResult != null) {
                                                if (mintageResult.getErrCode() == 0) {
                                                    EventBus.getDefault().post(new GetCoinEvent());
                                                    webView.loadUrl("javascript:getreward()");
                                                } else {
                                                    LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + mintageResult.getErrCode());
                                                    ToastUtil.show(activityRef.get(),
                                                            "发币失败：" + mintageResult.getErrMsg());
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        });
            } else {
                LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
                ToastUtil.show(activityRef.get(),
                        "金币总数为0");
            }
        } else {
            MGCApiUtil.addCoin(activityRef.get(), "", coinNum, "", RewardConst.ADD_COIN_BY_ANSWER_EXTRA, requestId,
                    new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                        @Override
                        public void onDataSuccess(AddCoinResultBean data) {
                            handleAddCoinResult(data);
                        }

                        void handleAddCoinResult(AddCoinResultBean data) {
                            if (data != null) {
                                //领取后修改状态
                                EventBus.getDefault().post(new GetCoinEvent());
                                if (activityRef.get() != null) {
                                    activityRef.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:getreward()");
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.show(activityRef.get(), "服务器返回为空");
                            }
                        }

                        @Override
                        public void onFailure(final String code, final String msg) {
                            super.onFailure(code, msg);
                            if (activityRef.get() != null) {
                                activityRef.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                            MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                        } else {
                                            ToastUtil.show(activityRef.get(), msg);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }


    /**
     * A ViewStub can be inflated only once, so the first call caches the inflated view and its
     * frame animation. Later calls only start or stop the animation and toggle visibility.
     */
    public void showLoading(boolean show) {
        if (loadingView == null) {
            ViewStub loadingViewStub = findViewById(R.id.loading_viewstub);
            loadingView = loadingViewStub.inflate();
            ImageView loadingIv = loadingView.findViewById(R.id.loadgif_iv);
            loadingIv.setImageResource(R.drawable.anim_h5_load);
            loadingAnimation = (AnimationDrawable) loadingIv.getDrawable();
        }
        if (show) {
            loadingAnimation.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Methods exposed to page script as window.android. The WebView calls them on its own
     * background thread, so work that touches views is posted to the UI thread through postToUi.
     * Some methods write reward fields directly on the calling thread before posting.
     */
    public class JsBridge {
        @JavascriptInterface
        public void doAction(final int action, final String actionValue) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    LetoTrace.e("WebAct action=" + action + "  actionValue=" + actionValue);
                    switch (action) {
                        case 16:
                            finish();
                            break;
                        case 19:
                        case 25:
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 3:
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 18:
                            Bundle bundle = new Bundle();
                            // actionValue serves as the base URL, with the encoded common
                            // parameters appended as query parameter b. The child page hides its
                            // header.
                            bundle.putString("url", actionValue + "?b=" + CommonParamEncoder.buildEncodedCommonParam(activityRef.get()));
                            bundle.putBoolean("town", true);
                            bundle.putBoolean("showHeader", false);
                            Intent webIntent = new Intent(LetoRewardWebActivity.this, LetoRewardWebActivity.class);
                            webIntent.putExtras(bundle);
                            startActivity(webIntent);
                            break;
                        case 20:
                            Bundle bundle1 = new Bundle();
                            bundle1.putBoolean("town", true);
                            startActivity(new Intent(LetoRewardWebActivity.this, IdiomGameActivity.class).putExtras(bundle1));
                            break;
                        case 27:
                            EventBus.getDefault().post(new EventTypeInfo(1));
                            break;
                        case 33:
                            // Type 8 events reach onEvent(EventUserInfo) in every registered
                            // instance, this one included. An instance reloads only when its
                            // launch URL contains the bean's suffix.
                            EventBus.getDefault().post(new EventUserInfo(8, "", actionValue));
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void ttReward(final String response) {
            EventBus.getDefault().post(new GetCoinEvent());
            LetoTrace.d("转盘抽奖=" + response);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    LetoTrace.d(TAG, "走到这里了111111111" + response);
                    reportModuleClick();
                    final TurnTableRewardBean bean = new Gson().fromJson(response, TurnTableRewardBean.class);
                    IMintage thirdMintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && thirdMintage != null) {
                        thirdMintage.requestMintage(activityRef.get(),
                                new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_TUENTABLE, "", bean.getCredit()) {
                                    @Override
                                    public void notifyMintageResult(final MintageResult mintageResult) {
                                        if (activityRef.get() != null) {
                                            activityRef.get().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mintageResult != null) {
                                                        if (mintageResult.getErrCode() == 0) {
                                                            EventBus.getDefault().post(new GetCoinEvent());
                                                            // Only error code 0 counts as success. Other codes
                                                            // show the mint's error message and skip the dialog.
                                                            showTurntableReward(bean);
                                                        } else {
                                                            ToastUtil.show(activityRef.get(),
                                                                    "发币失败：" + mintageResult.getErrMsg());
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    }
                                });
                    } else {
                        // Without third-party coins the dialog shows directly, and this path
                        // grants no coins itself.
                        showTurntableReward(bean);
                    }
                }
            });

        }


        @JavascriptInterface
        public void cardReward(final String response) {
            EventBus.getDefault().post(new GetCoinEvent());
            final TurnTableRewardBean bean = new Gson().fromJson(response, TurnTableRewardBean.class);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    LetoTrace.d( "走到这里了222222222" + response);
                    reportModuleClick();
                    IMintage thirdMintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && thirdMintage != null) {
                        thirdMintage.requestMintage(activityRef.get(),
                                new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_SCRATCH_CARD, "", bean.getCredit()) {
                                    @Override
                                    public void notifyMintageResult(final MintageResult mintageResult) {
                                        if (activityRef.get() != null) {
                                            activityRef.get().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mintageResult != null) {
                                                        if (mintageResult.getErrCode() == 0) {
                                                            EventBus.getDefault().post(new GetCoinEvent());
                                                            showScratchCardReward(bean);
                                                        } else {
                                                            ToastUtil.show(activityRef.get(),
                                                                    "发币失败：" + mintageResult.getErrMsg());
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    }
                                });
                    } else {
                        showScratchCardReward(bean);
                    }
                }
            });

        }


        @JavascriptInterface
        public void giftReward() {
            LetoTrace.d("转到礼包了---------------");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    reportModuleClick();
                    if (LetoRewardEvents.getTurntableCallBack() != null) {
                        LetoRewardEvents.getTurntableCallBack().onTurntable(activityRef.get(), null);
                    }
                    showInterstitialAd();
                    webView.loadUrl("javascript:openbtn()");
                }
            });
        }


        @JavascriptInterface
        public void extraReward(int times) {
            LetoTrace.d("转到额外奖励--------------- times=" + times);
            extraRewardTimes = times;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    rewardType = RewardConst.WEB_AD_ACTION_TT_EXTRA_REWARD;
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void extraReward(int times, int coinNum) {
            LetoTrace.d("转到额外奖励extraReward--------------- times=" + times + ", coinNum=" + coinNum);
            extraRewardTimes = times;
            LetoRewardWebActivity.this.coinNum = coinNum;
            rewardType = RewardConst.WEB_AD_ACTION_TT_EXTRA_REWARD;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void commonVideoAd(int type, String first, String second) {
            LetoTrace.d("commonVideoAd---------------");
            videoCallbackFirst = first;
            videoCallbackSecond = second;
            rewardType = 9;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void answerRevive(final int logid, int coinNum) {
            LetoTrace.d("answerRevive---------------logid=" + logid + ", coinNum=" + coinNum);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    requestId = logid;
                    rewardType = RewardConst.WEB_AD_ACTION_ANSWER_REVIVE;
                    LetoRewardWebActivity.this.coinNum = coinNum;
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void receiveQaLevel(final int logid, int coinNum) {
            LetoTrace.d("receiveQaLevel---------------level=" + logid + ", coinNum=" + coinNum);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    requestId = logid;
                    rewardType = RewardConst.WEB_AD_ACTION_ANSWER_LEVEL_REWARD;
                    LetoRewardWebActivity.this.coinNum = coinNum;
                    playAd();
                }
            });
        }


        @JavascriptInterface
        public void overQaGame(final String result) {
            EventBus.getDefault().post(new GetCoinEvent());
            LetoTrace.d("overQaGame=" + result);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    reportModuleClick();
                    final QaGameRewardBean bean = new Gson().fromJson(result, QaGameRewardBean.class);
                    IMintage thirdMintage = LetoEvents.getThirdpartyMintage();
                    if (MGCSharedModel.thirdpartyCoin && thirdMintage != null) {
                        if (bean.getIs_correct() == 1) {
                            thirdMintage.requestMintage(activityRef.get(),
                                    new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_ANSWER, "", bean.getCredit()) {
                                        @Override
                                        public void notifyMintageResult(final MintageResult mintageResult) {
                                            if (activityRef.get() != null) {
                                                activityRef.get().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mintageResult != null) {
                                                            if (mintageResult.getErrCode() == 0) {
                                                                EventBus.getDefault().post(new GetCoinEvent());
                                                                showQaGameReward(bean);
                                                            } else {
                                                                LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + mintageResult.getErrCode());
                                                                ToastUtil.show(activityRef.get(),
                                                                        "发币失败：" + mintageResult.getErrMsg());
                                                            }
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    });
                        }
                    } else {
                        // GetCoinEvent is posted again here, on top of the one posted from the
                        // bridge thread on entry.
                        EventBus.getDefault().post(new GetCoinEvent());
                        showQaGameReward(bean);
                    }
                }
            });

        }

        @JavascriptInterface
        public void putGameId(int gameid) {
            gameId = gameid;
        }

        @JavascriptInterface
        public void openVidepAd(int type, int coin) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    rewardType = type;
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void refreshCardNum(int type) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    rewardType = type;
                    playAd();
                }
            });
        }

        @JavascriptInterface
        public void fragReward(final String fragReward) {
            LetoTrace.e("抽手机=" + fragReward);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    FragRewardBean bean = new Gson().fromJson(fragReward, FragRewardBean.class);
                    FragRewardDialog dialog = new FragRewardDialog(activityRef.get(), bean);
                    dialog.setCallback(new FragRewardDialog.RewardCallback() {
                        @Override
                        public void onResultSaved(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                webView.loadUrl(String.format("javascript:getDeshu('%s')", result));
                            }

                        }

                        @Override
                        public void onBottleKeling(int bottleCount, int gainBottle) {
                            webView.loadUrl(String.format(String.format("javascript:lastChace('%s','%s')", bottleCount, gainBottle)));
                        }
                    });
                    dialog.showDialog().show();
                }
            });

        }

        @JavascriptInterface
        public void energyInvite(final int type) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    rewardType = type;
                    playAd();
                }
            });
        }

    }


    /**
     * runOnUiThread runs the task immediately when already on the UI thread and queues it
     * otherwise. The task is dropped when the activity reference has been cleared.
     */
    private void postToUi(Runnable runnable) {
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(runnable);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (webView != null) {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Closing the dialog calls the page's openbtn() and passes the bean to the optional turntable
     * callback.
     */
    private void showTurntableReward(final TurnTableRewardBean bean) {
        TurntableRewardDialog dialog = new TurntableRewardDialog(activityRef.get(), bean, RewardType.REWARD_TYPE_TUENTABLE).buildDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrl("javascript:openbtn()");
                if (LetoRewardEvents.getTurntableCallBack() != null) {
                    LetoRewardEvents.getTurntableCallBack().onTurntable(activityRef.get(), bean);
                }

            }
        });
        dialog.show();
    }

    /**
     * Closing the quiz dialog calls the page's Jhstarttime() and passes the bean to the optional
     * answer callback.
     */
    private void showQaGameReward(final QaGameRewardBean bean) {
        QuestionRewardDialog dialog = new QuestionRewardDialog(activityRef.get(), bean).buildDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrl("javascript:Jhstarttime()");
                if (LetoRewardEvents.getAnserCallBack() != null) {
                    LetoRewardEvents.getAnserCallBack().onAnswer(activityRef.get(), bean);
                }

            }
        });
        dialog.show();
    }

    /**
     * Closing the scratch-card dialog calls the page's closePop() and passes the bean to the
     * optional scratch-card callback.
     */
    private void showScratchCardReward(final TurnTableRewardBean bean) {
        TurntableRewardDialog dialog = new TurntableRewardDialog(activityRef.get(), bean, RewardType.REWARD_TYPE_SCRATCH_CARD).buildDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LetoTrace.d("javascript: closePop()");
                webView.loadUrl("javascript:closePop()");
                if (LetoRewardEvents.getScratchCardCallBack() != null) {
                    LetoRewardEvents.getScratchCardCallBack().onScratch(activityRef.get(), bean);
                }
            }
        });
        dialog.show();
    }

    /**
     * Tracks load progress for the loading overlay, fills the header title and answers page
     * alerts.
     */
    public class ChromeClient extends WebChromeClient {
        // For Lollipop 5.0+ Devices
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the first time progress reaches 100 hides the overlay. After that, pageLoaded
            // skips the work on later loads.
            if (!pageLoaded && newProgress == 100) {
                showLoading(false);
                pageLoaded = true;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles starting with either prefix leave the header blank. Any other title is shown
            // as received.
            if (title.startsWith("http") || title.startsWith("feeds.example/")) {
                titleView.setText("");
            } else {
                titleView.setText(title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

    }


    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LetoTrace.d(TAG, "shouldOverrideUrlLoading: " + url);
            // Checked first, so even a same-host link ending in .mp4 leaves the WebView.
            if (url.endsWith(".mp4")) {
                Intent e = new Intent("android.intent.action.VIEW");
                e.setDataAndType(Uri.parse(url), "video/*");
                e.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(e);
                return true;
            }

            // a web link to another host opens outside too, so the page's bridge serves only its own host
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")
                    || url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(initialUrl).getHost())) {
                // Because && binds tighter than ||, the host comparison applies only to links
                // starting with http, which includes https. The tel, sms and mms schemes match
                // without any host test.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // When no app handles the intent, the error is printed, but true is still
                    // returned so the WebView does not load the URL.
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                if (url.startsWith("mailto:")) {
                    // MailTo splits the address, subject, cc and body into the SEND extras, and
                    // the mail URL never reaches the WebView.
                    MailTo o = MailTo.parse(url);
                    Intent i = new Intent("android.intent.action.SEND");
                    i.setType("text/html");
                    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{o.getTo()});
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, o.getSubject());
                    i.putExtra(android.content.Intent.EXTRA_CC, o.getCc());
                    i.putExtra(android.content.Intent.EXTRA_TEXT, o.getBody());
                    LetoRewardWebActivity.this.startActivity(i);
                    return true;
                }

                if (!url.startsWith("http")) {
                    try {
                        // Parsing as an intent URI lets intent: links name their target. BROWSABLE
                        // is added and the explicit component is cleared so the intent resolves
                        // only through activities that accept browsable links.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        // Intent.setSelector exists from API 15, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        // NEW_TASK and SINGLE_TOP start the target in its own task and reuse it
                        // when it is already on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing or launching fails, the default handling lets the WebView try the
                    // URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }


    /**
     * Maps the launch URL prefix to a statistics module tag, checking m_round, then m_cards, then
     * m_qa, and logs one module-show event. An unmatched prefix logs nothing and leaves
     * statisticsModule null.
     */
    private void reportModuleShow() {
        if (initialUrl.startsWith(RewardApiUtil.MGC_URL_DAZHUANPAN)) {
            statisticsModule = "m_round";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        } else if (initialUrl.startsWith(RewardApiUtil.MGC_URL_GUAGUACARD)) {
            statisticsModule = "m_cards";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        } else if (initialUrl.startsWith(RewardApiUtil.MGC_URL_DATI)) {
            statisticsModule = "m_qa";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        }
    }

    /**
     * Uses the same prefix mapping as reportModuleShow but logs a module-click event. It traces
     * the URL when no prefix matches.
     */
    private void reportModuleClick() {
        if (initialUrl.startsWith(RewardApiUtil.MGC_URL_DAZHUANPAN)) {
            statisticsModule = "m_round";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        } else if (initialUrl.startsWith(RewardApiUtil.MGC_URL_GUAGUACARD)) {
            statisticsModule = "m_cards";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        } else if (initialUrl.startsWith(RewardApiUtil.MGC_URL_DATI)) {
            statisticsModule = "m_qa";
            GameStatisticManager.statisticBenefitLog(activityRef.get(),
                    BaseAppUtil.getChannelID(activityRef.get()), StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), 0, 0,
                    0, 0, statisticsModule, 0);
        } else {
            LetoTrace.d("unsupport report click type: " + initialUrl);
        }
    }


}
