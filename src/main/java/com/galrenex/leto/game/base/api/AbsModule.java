package com.galrenex.leto.game.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the JS API modules. A module serves the names of its @LetoApi; a call by name is dispatched to
 * its method public void m(String apiName, String params, IApiCallback callback), where m is the name
 * less any "Module_" prefix, or less a trailing "Sync" when the module has no method of the full name.
 * Results are JSON with errCode (0 ok, else failed).
 */
public class AbsModule {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context _context;
    private final ILetoContainer _container;
    protected AppConfig _appConfig;

    public AbsModule(Context context) {
        _context = context;
        ILetoContainer container = null;
        if (context instanceof ILetoContainer) {
            container = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            container = ((ILetoContainerProvider) context).getLetoContainer();
        }
        _container = container;
        if (container != null) {
            _appConfig = container.getAppConfig();
        }
    }

    public Context getContext() {
        return _context;
    }

    /** the container the module runs in, or null */
    public ILetoContainer getLetoContainer() {
        return _container;
    }

    /** true when there is no context, or it is an activity that is finishing or destroyed */
    public boolean IsNotValidateContext() {
        if (_context == null) {
            return true;
        }
        if (_context instanceof Activity) {
            Activity activity = (Activity) _context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /** sends an event with its data to the mini app's service */
    public void notifyServiceSubscribeHandler(String event, JSONObject data) {
        if (_container != null) {
            _container.notifyServiceSubscribeHandler(event, data == null ? "{}" : data.toString(), 0);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Calls the method that serves the api name; a name without such a method, or a method that fails,
     * answers errCode 1.
     */
    public void invoke(String apiName, String params, IApiCallback callback) {
        Method method = findMethod(apiName);
        if (method == null) {
            callback.onResult(packageResultData(apiName, 1, errMsg("api not supported: " + apiName)));
            return;
        }
        try {
            method.invoke(this, apiName, params, callback);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            callback.onResult(packageResultData(apiName, 1, errMsg(String.valueOf(cause.getMessage()))));
        } catch (IllegalAccessException e) {
            callback.onResult(packageResultData(apiName, 1, errMsg(String.valueOf(e.getMessage()))));
        }
    }

    private Method findMethod(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return null;
        }
        String name = apiName.substring(apiName.indexOf('_') + 1);
        Method method = lookup(name);
        if (method == null && name.endsWith("Sync")) {
            method = lookup(name.substring(0, name.length() - "Sync".length()));
        }
        return method;
    }

    private Method lookup(String name) {
        try {
            return getClass().getMethod(name, String.class, String.class, IApiCallback.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static JSONObject errMsg(String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("errMsg", msg);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /** the result of an api call: data (or {}) with errCode = status */
    public static String packageResultData(String apiName, int status, JSONObject data) {
        return packageResultData(status, data);
    }

    public static String packageResultData(int status, JSONObject data) {
        JSONObject result;
        try {
            result = data == null ? new JSONObject() : new JSONObject(data.toString());
            result.put("errCode", status);
        } catch (JSONException e) {
            result = new JSONObject();
        }
        return result.toString();
    }
}
