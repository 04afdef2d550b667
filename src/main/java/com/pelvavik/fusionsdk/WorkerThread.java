/*
 * Routes SDK calls through two hops. post queues a BackgroundTask on the shared worker thread held
 * in WorkerHolder.workerThread. That task prepares the plugin for init calls and queues a
 * MainThreadTask on the main looper, which hands the call to PluginLoader.invokeLoaded. Nothing is
 * queued while no worker thread is set, and every step swallows its exceptions, so a dropped call
 * is silent.
 */
package com.pelvavik.fusionsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.unicom.adsdk.PluginLoader;

import java.lang.ref.WeakReference;

public class WorkerThread extends HandlerThread {
    /**
     * Bound to the main looper in the constructor, so a MainThreadTask runs on the UI thread
     * whichever thread posts it.
     */
    public Handler mainHandler;
    public Handler workHandler;
    public boolean stopped = false;
    public boolean alive = true;

    public WorkerThread(String name) {
        super(name);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLooperPrepared() {
    }

    /**
     * quit discards messages still queued, so pending calls never run; alive is cleared only if
     * quit does not throw.
     */
    public void quitWorker(){
        try {
            this.quit();
            this.alive = false;
        }catch (Exception e){
        }
    }

    /**
     * Carries one call unchanged to PluginLoader.invokeLoaded. The Context is held weakly, so a queued
     * task does not keep an Activity alive, and the task does nothing once the Context has been
     * collected.
     */
    public abstract static class InvokeTask implements Runnable {

        public String className;
        public String methodName;
        public Class<?>[] paramTypes;
        public Object[] args;
        public WeakReference<Context> contextRef;

        public InvokeTask(Context context, String className, String methodName, Class<?>[] params, Object[] arguments) {
            contextRef = new WeakReference<>(context);
            this.className = className;
            this.methodName = methodName;
            paramTypes = params;
            args = arguments;
        }
    }

    // Runs on the worker thread, then hands the call over to the main thread.
    public static class BackgroundTask extends InvokeTask {

        public BackgroundTask(Context context, String className, String methodName, Class<?>[] params, Object[] arguments) {
            super(context, className, methodName, params, arguments);
        }

        @Override
        public void run() {
            try {
                if (contextRef.get() != null) {
                    // Init preparation runs here on the worker, before the main-thread task is
                    // queued, so the later invoke runs only after preparation has returned.
                    if("init".equals(methodName)) {
                        PluginLoader.ensureLoaded(contextRef.get());
                    }
                    WorkerThread workerThread = WorkerHolder.workerThread;
                    if (workerThread != null) {
                        MainThreadTask task = new MainThreadTask(contextRef.get(), className, methodName,
                                paramTypes, args);
                        Handler handler = workerThread.mainHandler;
                        if (handler != null) {
                            handler.post(task);
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    public static class MainThreadTask extends InvokeTask {

        public MainThreadTask(Context context, String className, String methodName, Class<?>[] params, Object[] arguments) {
            super(context, className, methodName, params, arguments);
        }

        @Override
        public void run() {
            try {

                if (contextRef.get() != null) {
                    // An init call runs whatever the state of the Activity and then sets
                    // PluginLoader.loaded.
                    if("init".equals(methodName)) {
                        PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                        PluginLoader.loaded = true;
                    } else if(contextRef.get() instanceof Activity){
                        Activity activity = (Activity) contextRef.get();
                        // && binds tighter than ||, so the call runs if the Activity is not
                        // finishing, or, on API 17 and above, if it is not yet destroyed.
                        if(!activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()){
                            PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                        }
                    } else{
                        PluginLoader.invokeLoaded(contextRef.get(), className, methodName, paramTypes, args);
                    }
                }
            }catch (Exception e){

            }
        }
    }

    public static boolean post(Context context, String className, String methodName, Class<?>[] paramTypes,
                        Object... args) {
        try {
            WorkerThread workerThread = WorkerHolder.workerThread;
            if (workerThread != null) {
                BackgroundTask task = new BackgroundTask(context, className, methodName, paramTypes, args);
                // getLooper returns null for a thread that is not running, and then nothing is
                // queued; a true result only means a worker thread was found.
                if (workerThread.getLooper() != null) {
                    // Handler on the worker looper is created lazily
                    if (workerThread.workHandler == null) {
                        workerThread.workHandler = new Handler(workerThread.getLooper());
                    }

                    workerThread.workHandler.post(task);
                }
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }
}
