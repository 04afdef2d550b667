/*
 * Routes broadcasts limited to the app's own package between its processes. ACTION_MAIN asks
 * AppActivityManager to start a named process. ACTION_BACK carries a back intent that is either
 * handed to a task handler class or held for a later return. The static helpers build these
 * broadcasts (sendMainAction, sendBackAction, handleProcessTask) and later use the saved state
 * (shareBackToWeApp, handleProcessTaskResult). pendingBackIntent and pendingTasks are static, so
 * they are shared only by code in the process where the receiver stored them, and each saved entry
 * is used once and then dropped.
 */
package com.pelnefen.app.hull;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnefen.app.engine.AppActivityManager;
import com.pelnefen.app.engine.interfaces.ActivityIntentHandler;
import com.pelnefen.app.engine.process.ProcessInfo;
import com.pelnefen.app.engine.utils.Logger;

import java.util.HashMap;

public class LetoAppMainReceiver extends BroadcastReceiver {
    public static final String TAG = LetoAppMainReceiver.class.getSimpleName();

    /**
     * Last own-app back intent received without a task class; a newer ACTION_BACK overwrites it,
     * and shareBackToWeApp launches and clears it.
     */
    private static Intent pendingBackIntent;

    /**
     * Return targets keyed by task_name, added by processTask when a handler accepts a task and
     * removed by handleProcessTaskResult; a repeated task_name replaces the earlier entry.
     */
    private static HashMap<String, PendingTask> pendingTasks = new HashMap<>();

    /**
     * Pairs the intent to reopen after a task finishes with the request code that is put back on
     * it.
     */
    class PendingTask {
        Intent intent;
        int requestCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "receive action:" + intent.getAction());
        if ("com.pelnefen.app.ACTION_MAIN".equals(intent.getAction())) {
            String processName = intent.getStringExtra("process_name");
            // An empty or missing process_name is ignored.
            if (!TextUtils.isEmpty(processName)) {
                Logger.debug(TAG, "receive main action, start process:" + processName);
                AppActivityManager.get().startProcess(context, processName);
            }
        } else if ("com.pelnefen.app.ACTION_BACK".equals(intent.getAction())) {
            Intent backIntent = intent.getParcelableExtra("back_intent");
            if (backIntent == null) {
                return;
            }
            // A task_class_name extra takes priority; otherwise the intent is kept only if it
            // opens an activity of this app.
            if (!TextUtils.isEmpty(backIntent.getStringExtra("task_class_name"))) {
                processTask(context, backIntent);
            } else if (isOwnActivity(context, backIntent)) {
                pendingBackIntent = backIntent;
            } else {
                Logger.debug(TAG, "back intent does not target this app");
            }
        }
    }

    private static boolean isOwnActivity(Context context, Intent target) {
        if (target == null) {
            return false;
        }
        // Resolves the intent to a concrete activity through the PackageManager and accepts it
        // only when that activity's package is this app's own; an intent that does not resolve
        // returns false.
        ComponentName component = target.resolveActivity(context.getPackageManager());
        return component != null && context.getPackageName().equals(component.getPackageName());
    }

    /**
     * 发送唤醒主进程广播
     */
    public static void sendMainAction(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.pelnefen.app.ACTION_MAIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        // Carries the sender's own process name so the receiver can start that process by name.
        intent.putExtra("process_name", ProcessInfo.getCurrentProcessName(context));
        context.sendBroadcast(intent);
    }

    /**
     * 发送进入主进程广播
     */
    public static void sendBackAction(Context context, Intent backIntent) {
        if (backIntent != null) {
            Intent intent = new Intent();
            intent.setAction("com.pelnefen.app.ACTION_BACK");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(context.getPackageName());
            intent.putExtra("back_intent", backIntent);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Does nothing unless an own-app back intent is pending; the error code and share_back flag
     * are added first, and the field is cleared after launch so the same intent is not reused.
     */
    public static void shareBackToWeApp(Context context, int errCode) {
        if (pendingBackIntent != null) {
            pendingBackIntent.putExtra("share_error_code", errCode);
            pendingBackIntent.putExtra("share_back", true);

            context.startActivity(pendingBackIntent);
            pendingBackIntent = null;
        }
    }

    private void processTask(Context context, Intent taskIntent) {
        String taskClassName = taskIntent.getStringExtra("task_class_name");
        Intent taskData = taskIntent.getParcelableExtra("task_data");
        try {
            // Loads the class without running its static initializers, and only classes assignable
            // to ActivityIntentHandler are instantiated through their no-argument constructor; a
            // missing class or constructor is caught below and only logged.
            Class processTaskClass = Class.forName(taskClassName, false, LetoAppMainReceiver.class.getClassLoader());
            if (processTaskClass != null) {
                Object instance = ActivityIntentHandler.class.isAssignableFrom(processTaskClass) ? processTaskClass.newInstance() : null;
                if (instance instanceof ActivityIntentHandler) {
                    // True means the handler started the task and its return target must be saved;
                    // false leaves pendingTasks unchanged.
                    boolean start = ((ActivityIntentHandler) instance).handleIntent(context, taskData);
                    if (start) {
                        String taskName = taskIntent.getStringExtra("task_name");
                        Intent backData = taskIntent.getParcelableExtra("task_data_back_weapp");

                        PendingTask pendingTask = new PendingTask();
                        pendingTask.intent = backData;
                        // request_code defaults to 0 when the extra is absent.
                        pendingTask.requestCode = taskIntent.getIntExtra("request_code", 0);

                        pendingTasks.put(taskName, pendingTask);
                        Logger.debug(TAG, "ProcessTask processTask successful");
                    } else {
                        Logger.debug(TAG, "ProcessTask processTask failed");
                    }
                } else {
                    Logger.debug(TAG, "ProcessTask isnt processTask");
                }
            } else {
                Logger.debug(TAG, "ProcessTask no processTask");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "ProcessTask Exception e=" + e.getMessage());
        }
    }

    /**
     * Unlike sendBackAction, this broadcasts even when backIntent is null; onReceive then returns
     * early because back_intent is missing.
     */
    public static void handleProcessTask(Context context, Intent backIntent) {
        Intent intent = new Intent();
        intent.setAction("com.pelnefen.app.ACTION_BACK");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("back_intent", backIntent);
        context.sendBroadcast(intent);
    }

    /**
     * 子进程处理后返回后，拉起原需要处理页面
     */
    public static void handleProcessTaskResult(Context context, Intent resultIntent, String taskName) {
        // remove() makes each saved task single-use; an unknown task_name, or a saved intent that
        // does not resolve to this app, launches nothing, and the entry is dropped anyway.
        PendingTask pendingTask = pendingTasks.remove(taskName);
        if (pendingTask != null && isOwnActivity(context, pendingTask.intent)) {
            Intent finalIntent = pendingTask.intent;
            // The result intent and request code travel as extras on the saved intent, and
            // process_back marks this return path.
            finalIntent.putExtra("request_code", pendingTask.requestCode);
            finalIntent.putExtra("task_data_result", resultIntent);
            finalIntent.putExtra("process_back", true);
            context.startActivity(finalIntent);
        }
    }
}
