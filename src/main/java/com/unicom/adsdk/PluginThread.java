package com.unicom.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class PluginThread extends HandlerThread {

    public Handler handler;
    public Handler mainHandler;
    public boolean started = false;
    public boolean running = true;

    public abstract static class PluginTask implements Runnable {
        public WeakReference<Context> contextRef;
        public String className;
        public String methodName;
        public Class<?>[] paramTypes;
        public Object[] args;
        public PluginTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] param) {
            this.contextRef = new WeakReference<Context>(context);
            this.className = className;
            this.methodName = methodName;
            this.paramTypes = paramTypes;
            this.args = param;
        }
    }

    public static class LoadTask extends PluginTask {
        public LoadTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] param) {
            super(context, className, methodName, paramTypes, param);
        }
        @Override public void run() {
            try {
                if( contextRef.get() == null ) return;
                if( "init".equals(methodName) ) {
                    PluginLoader.ensureLoaded(contextRef.get());
                }
                if( AdManager.worker != null ) {
                    PluginThread thread = AdManager.worker;
                    InvokeTask task = new InvokeTask(contextRef.get(),
                            className, methodName, paramTypes, args);
                    Handler main = thread.mainHandler;
                    if( main != null ) {
                        main.post(task);
                    }
                }
            } catch (Exception e) { }
        }
    }

    public static class InvokeTask extends PluginTask {
        public InvokeTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] param) {
            super(context, className, methodName, paramTypes, param);
        }
        @Override public void run() {
            try {
                if( contextRef.get() == null ) return;
                if( "init".equals(methodName) ) {
                    PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                    PluginLoader.loaded = true;
                } else {
                    if (contextRef.get() instanceof Activity) {
                        Activity activity = (Activity)contextRef.get();
                        if( activity.isFinishing() == false || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() == false) ) {
                            PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                        }
                    } else {
                        PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                    }
                }
            } catch (Exception e) { }
        }
    }

    public PluginThread(String name) {
        super(name);
        this.mainHandler = new Handler( Looper.getMainLooper());
    }

    public void shutdown() {
        try {
            quit();
            running = false;
        } catch (Exception e) { }
    }

    public static boolean dispatch(Context context, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            if (AdManager.worker != null) {
                PluginThread thread = AdManager.worker;
                LoadTask task = new LoadTask(context, className, methodName, paramTypes, args);
                if( thread.getLooper() != null ) {
                    if (thread.handler == null) {
                        thread.handler = new Handler(thread.getLooper());
                    }
                    thread.handler.post(task);
                }
                return true;
            }
        } catch (Exception e) { }
        return false;
    }

    @Override
    public void onLooperPrepared() {
    }
}
