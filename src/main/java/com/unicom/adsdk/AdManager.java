package com.unicom.adsdk;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.xw08.activity.AdDelegate;
import com.unicom.xw08.ads.CommonListener;
import com.unicom.xw08.model.AdRequest;

import java.lang.reflect.Method;

public class AdManager {
    public static PluginThread worker;

    public static void initSdk(Application application, String appId, String appKey, XWAdSDKListener initListener) {
    	startWorker();
        XWNative.init(application, appId, appKey);
        PluginLoader.invokeOrQueue(application, "com.unicom.plugin.XwAdFactoryImp", "init",
                new Class[]{Application.class, String.class, String.class, XWAdSDKListener.class},
                new Object[]{application, appId, appKey, initListener});
    }

    public static void stopWorker() {
        if( worker != null && worker.running ) {
            synchronized (AdManager.class) {
                if( worker != null && worker.running ) {
                    worker.shutdown();
                    worker = null;
                }
            }
        }
    }

    public static void startWorker() {
        if( worker == null ) {
            synchronized (AdManager.class) {
                if( worker == null) {
                    PluginThread thread = new PluginThread("wht");
                    try {
                        if( thread.started == false ) {
                            thread.start();
                            thread.started = true;
                        }
                    } catch (Exception e) { }
                    worker = thread;
                }
            }
        }
    }

    public static void loadAd(Activity activity, AdRequest adRequest, ViewGroup adContainer, View container, CommonListener listener) {
        Object[] values = new Object[]{activity, adRequest, adContainer, container, listener};
        PluginLoader.invokeOrQueue(activity, "com.unicom.plugin.XwAdFactoryImp", "loadAd",
                new Class[]{Object[].class},
                new Object[]{values});
    }

    public static void loadAd(Activity activity, AdRequest adRequest, ViewGroup adContainer, CommonListener listener) {
        loadAd(activity, adRequest, adContainer, null, listener);
    }

    public static void loadAd(Activity activity, AdRequest adRequest, CommonListener listener) {
        loadAd(activity, adRequest, null, listener);
    }

    public static AdDelegate getDelegate(int type) {
        try {
            Class<?> clazz = PluginLoader.loader.loadClass("com.unicom.plugin.XwAdFactoryImp");
            Method method = clazz.getDeclaredMethod("getAdDelegate", int.class);
            return (AdDelegate) method.invoke(null, type);
        } catch (Exception e) {
            return null;
        }
    }
}
