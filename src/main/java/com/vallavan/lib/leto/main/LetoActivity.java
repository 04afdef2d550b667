package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.api.file.FileSystemManager;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.pelnefen.game.base.listener.ILetoGameFunctionListener;
import com.vallavan.lib.leto.api.device.DeviceSensorModule;
import com.vallavan.lib.leto.api.storage.MemberStorageModule;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.leto.widget.LetoGameAdFreeFunctionView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mini-game container: runs an unpacked game package (its service.html) in a web view and serves the
 * game's API calls (WeixinJSCore.invokeHandler) with the platform's JS API modules. The capsule at the top right
 * leaves the game (close) and shows the game's daily tasks (more).
 */
public class LetoActivity extends Activity implements ILetoGameContainer {
    private static final String TAG = "LetoActivity";
    private static final int REQUEST_PERMISSIONS = 0x4c54;
    // optional module sets, installed when they are in the build
    private static final String[] PROVIDERS = {
            "com.galrenex.leto.game.base.be.LetoAdApiProvider",
            "com.pelnefen.game.cgc.api.CGCApiProvider"
    };

    private AppConfig _appConfig;
    private GameModel _gameModel;
    private final GameApiManager _apiManager = new GameApiManager();
    private final Set<String> _quietEvents = new HashSet<>();
    private WebView _webView;
    private FrameLayout _adContainer;
    private GameDailyTaskDialog _taskDialog;
    private PendingApiInvocation _pendingInvocation;
    private boolean _shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        _gameModel = (GameModel) intent.getSerializableExtra(LetoComponent.EXTRA_GAME_MODEL);
        String appId = intent.getStringExtra(LetoComponent.EXTRA_APP_ID);
        if (TextUtils.isEmpty(appId) && _gameModel != null) {
            appId = String.valueOf(_gameModel.getId());
        }
        if (TextUtils.isEmpty(appId)) {
            LetoTrace.e(TAG, "no game to run");
            finish();
            return;
        }
        _appConfig = new AppConfig(BaseAppUtil.getChannelID(this), LoginManager.getUserId(this));
        _appConfig.setAppId(appId);
        _appConfig.setStandaloneGame(intent.getBooleanExtra(LetoComponent.EXTRA_STANDALONE, false));
        if (_gameModel != null) {
            _appConfig.setGameName(_gameModel.getName());
        }

        FrameLayout root = new FrameLayout(this);
        _webView = new WebView(this);
        WebSettings settings = _webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        _webView.addJavascriptInterface(new GameJsBridge(), "WeixinJSCore");
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                for (ILetoLifecycleListener l : lifecycleListeners()) {
                    l.onLetoAppLoaded(LetoActivity.this, getRunningGameId());
                }
            }
        });
        root.addView(_webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _adContainer = new FrameLayout(this);
        root.addView(_adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(functionView(), capsuleParams());
        setContentView(root);

        installModules();
        for (ILetoLifecycleListener l : lifecycleListeners()) {
            l.onLetoAppLaunched(this, appId);
        }
        _webView.loadUrl(gameUrl());
    }

    /** the game's entry page: service.html of its unpacked package */
    String gameUrl() {
        return "file://" + new File(_appConfig.getMiniAppSourcePath(this), "service.html").getAbsolutePath();
    }

    /** the capsule over the game: close leaves the game, more shows its daily tasks */
    private LetoGameAdFreeFunctionView functionView() {
        LetoGameAdFreeFunctionView view = new LetoGameAdFreeFunctionView(this, _appConfig);
        view.setFunctionListener(new ILetoGameFunctionListener() {
            @Override
            public void onClose() {
                killContainer();
            }

            @Override
            public void onMore() {
                showDailyTasks();
            }
        });
        return view;
    }

    /** at the top right: 7dp from the right edge, 4dp below the top, as the engine reports the capsule to pages */
    private FrameLayout.LayoutParams capsuleParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = dp(4);
        lp.rightMargin = dp(7);
        return lp;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The game's daily tasks from the platform server. Going to do a task returns to the game; after a reward is
     * claimed the list is shown afresh.
     */
    private void showDailyTasks() {
        MGCApiUtil.getDailyTasks(this, getRunningGameId(), new HttpCallbackDecode<List<GameTaskResultBean>>(this, null) {
            @Override
            public void onDataSuccess(List<GameTaskResultBean> tasks) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (_taskDialog != null) {
                    _taskDialog.dismiss();
                }
                _taskDialog = new GameDailyTaskDialog(LetoActivity.this, tasks == null ? new ArrayList<>() : tasks,
                        new GameDailyTaskDialog.TaskClickListener() {
                            @Override
                            public void onMoldOneTaskClick() {
                                _taskDialog.dismiss();
                            }

                            @Override
                            public void onMoldTwoTaskClick() {
                                _taskDialog.dismiss();
                            }

                            @Override
                            public void onMoldThreeTaskClick() {
                                _taskDialog.dismiss();
                            }

                            @Override
                            public void onCoinDialogExit() {
                                showDailyTasks();
                            }
                        });
                _taskDialog.show();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFinishing()) {
                    ToastUtil.show(LetoActivity.this, msg);
                }
            }
        });
    }

    private void installModules() {
        _apiManager.add(new FileSystemManager(this));
        _apiManager.add(new MemberStorageModule(this));
        _apiManager.add(new DeviceSensorModule(this));
        for (String name : PROVIDERS) {
            try {
                Class<?> clazz = Class.forName(name);
                Method install = clazz.getMethod("installModules", IApiModuleManager.class, Context.class);
                install.invoke(clazz.newInstance(), _apiManager, this);
            } catch (Throwable e) {
                LetoTrace.d(TAG, "modules of " + name + " not installed: " + e);
            }
        }
    }

    private List<ILetoLifecycleListener> lifecycleListeners() {
        List<ILetoLifecycleListener> list = LetoEvents.getLetoLifecycleListeners();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (AbsModule m : _apiManager.modules) {
            m.onResume();
        }
        for (ILetoLifecycleListener l : lifecycleListeners()) {
            if (_shown) {
                l.onLetoAppResumed(this, getRunningGameId());
            } else {
                l.onLetoAppShown(this, getRunningGameId());
            }
        }
        _shown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (AbsModule m : _apiManager.modules) {
            m.onPause();
        }
        for (ILetoLifecycleListener l : lifecycleListeners()) {
            l.onLetoAppPaused(this, getRunningGameId());
        }
    }

    @Override
    protected void onDestroy() {
        for (AbsModule m : _apiManager.modules) {
            m.onDestroy();
        }
        if (_appConfig != null) {
            for (ILetoLifecycleListener l : lifecycleListeners()) {
                l.onLetoAppExit(this, getRunningGameId());
            }
        }
        if (_taskDialog != null) {
            _taskDialog.dismiss();
        }
        if (_webView != null) {
            _webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _apiManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PendingApiInvocation pending = _pendingInvocation;
        if (requestCode != REQUEST_PERMISSIONS || pending == null) {
            return;
        }
        _pendingInvocation = null;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            _apiManager.invoke(pending.event, pending.params, pending.callback);
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "permission denied");
            } catch (JSONException ignored) {
            }
            pending.callback.onResult(AbsModule.packageResultData(pending.event, 1, data));
        }
    }

    // ---- ILetoGameContainer ----

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public AppConfig getAppConfig() {
        return _appConfig;
    }

    @Override
    public IApiManager getApiManager() {
        return _apiManager;
    }

    @Override
    public ViewGroup getAdContainer() {
        return _adContainer;
    }

    @Override
    public String getRunningGameId() {
        return _appConfig == null ? "" : _appConfig.getAppId();
    }

    @Override
    public void killContainer() {
        finish();
    }

    @Override
    public void reloadContainer(String url) {
        _webView.loadUrl(TextUtils.isEmpty(url) ? gameUrl() : url);
    }

    @Override
    public void notifyServiceSubscribeHandler(final String event, final String data, final int webviewId) {
        if (!_quietEvents.contains(event)) {
            LetoTrace.d(TAG, "event " + event + ": " + data);
        }
        final String js = "typeof WeixinJSBridge !== 'undefined' && WeixinJSBridge.subscribeHandler("
                + JSONObject.quote(event) + "," + (TextUtils.isEmpty(data) ? "{}" : data) + "," + webviewId + ")";
        MainHandler.runOnUIThread(() -> {
            if (_webView != null) {
                _webView.evaluateJavascript(js, null);
            }
        });
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        _pendingInvocation = invocation;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void disableLogEvent(String event) {
        _quietEvents.add(event);
    }

    /**
     * The game's side of the bridge: an API call by name, answered through WeixinJSBridge.invokeCallbackHandler,
     * or returned at once when the call says sync.
     */
    class GameJsBridge {
        @JavascriptInterface
        public String invokeHandler(final String method, String args, final int eventId) {
            boolean sync = false;
            try {
                sync = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args).optBoolean("sync", false);
            } catch (JSONException ignored) {
            }
            final String[] syncResult = new String[1];
            final Object lock = new Object();
            final boolean isSync = sync;
            IApiCallback callback = new IApiCallback() {
                @Override
                public String getEvent() {
                    return method;
                }

                @Override
                public String getCallbackId() {
                    return String.valueOf(eventId);
                }

                @Override
                public void onResult(String result) {
                    String json = withErrMsg(method, result);
                    if (isSync) {
                        synchronized (lock) {
                            syncResult[0] = json;
                            lock.notifyAll();
                        }
                    } else {
                        final String js = "WeixinJSBridge.invokeCallbackHandler(" + eventId + "," + json + ")";
                        MainHandler.runOnUIThread(() -> {
                            if (_webView != null) {
                                _webView.evaluateJavascript(js, null);
                            }
                        });
                    }
                }
            };
            if (!_apiManager.invoke(method, args, callback)) {
                callback.onResult(AbsModule.packageResultData(method, 1, null));
            }
            if (!isSync) {
                return "";
            }
            synchronized (lock) {
                long end = System.currentTimeMillis() + 5000;
                while (syncResult[0] == null && System.currentTimeMillis() < end) {
                    try {
                        lock.wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                return syncResult[0] == null ? "" : syncResult[0];
            }
        }
    }

    /** a module's result with errMsg "<api>:ok", or "<api>:fail <its reason>" when its errCode or its errMsg says it failed */
    static String withErrMsg(String method, String result) {
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(result) ? "{}" : result);
            String reason = json.optString("errMsg").trim();
            boolean failed = json.optInt("errCode", 0) != 0 || reason.startsWith("fail");
            reason = reason.startsWith("fail") ? reason.substring(4).trim() : reason;
            if (failed && !json.has("errCode")) {
                json.put("errCode", 1);
            }
            json.put("errMsg", method + (!failed ? ":ok" : reason.isEmpty() ? ":fail" : ":fail " + reason));
            return json.toString();
        } catch (JSONException e) {
            return "{\"errMsg\":\"" + method + ":fail\"}";
        }
    }

    /**
     * The game's API modules, by the names of their @LetoApi.
     */
    static class GameApiManager implements IApiManager, IApiModuleManager {
        final List<AbsModule> modules = new ArrayList<>();
        private final Map<String, AbsModule> modulesByName = new HashMap<>();

        @Override
        public void add(AbsModule module) {
            if (module == null) return;
            LetoApi api = module.getClass().getAnnotation(LetoApi.class);
            if (api == null || api.names().length == 0) return;
            module.onCreate();
            modules.add(module);
            for (String name : api.names()) {
                if (!TextUtils.isEmpty(name)) {
                    modulesByName.put(name, module);
                }
            }
        }

        @Override
        public boolean invoke(String api, String params, IApiCallback callback) {
            AbsModule module = modulesByName.get(api);
            if (module == null) {
                return false;
            }
            module.invoke(api, params, callback);
            return true;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            for (AbsModule module : modules) {
                if (module instanceof OnActivityResultListener
                        && ((OnActivityResultListener) module).isResultReceiver(requestCode)) {
                    ((OnActivityResultListener) module).onActivityResult(requestCode, resultCode, data);
                    return true;
                }
            }
            return false;
        }
    }
}
