/*
 * Assigns mini app ids to a pool of app processes and picks the activity that should host each id.
 * Process descriptions are collected lazily from the package manager into mAppProcess: one entry
 * per process that declares an activity for the action, paired with the service and provider in
 * the same process. Selection first tries running processes, then all declared ones. It reads and
 * writes each process's binding (app_id, last_time) through its content provider via
 * LetoAppMainProvider. updateInfoForCurrentProcess, selectActivityForAppId and startProcess first
 * call checkWeAppProcessInfo so the map is filled before use.
 */
package com.pelnefen.app.engine;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.pelnefen.app.engine.process.ProcessUtil;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.hull.LetoAppMainProvider;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 负责小程序Activity和Process的分配
 */

public class AppActivityManager {
    public static final String TAG = AppActivityManager.class.getSimpleName();

    /**
     * Action that every pooled activity, service and provider must declare to be found by
     * collectAppProcessInfo; the queries are also limited to this app's own package.
     */
    private static final String WE_APP_ACTION = "com.pelnefen.app.ACTION_WEAPP";
    /**
     * Keyed by process name and ordered by sComparator, so selectFromAllWeAppProcesses walks
     * processes in collation order and its "first" fallback is the lowest name in that order. It
     * is filled only by collectAppProcessInfo and cleared when collection throws.
     */
    private Map<String, ProcessInfo> mAppProcess = new TreeMap<String, ProcessInfo>(sComparator);

    /**
     * Locale-aware ordering from Collator.getInstance(), fetched on each compare. The TreeMap also
     * uses it for lookups, so two names the collator ranks equal would share one entry. Being
     * static, it is set during class initialization, before any instance builds mAppProcess.
     */
    private static Comparator<String> sComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return compareProcessNames(o1, o2);
        }

        public final int compareProcessNames(String s, String s1) {
            return Collator.getInstance().compare(s, s1);
        }
    };

    /**
     * Components of one pooled process, all sharing processName: the activity whose name is
     * returned to callers, the service started to spawn the process, and the provider whose
     * authority stores the process's app_id binding. serviceInfo and providerInfo stay null when
     * no match was found.
     */
    private static class ProcessInfo {
        String processName;
        ActivityInfo activityInfo;
        ServiceInfo serviceInfo;
        ProviderInfo providerInfo;
    }

    /**
     * Returns the single instance, created on first use through SingletonHolder's class
     * initialization.
     */
    public static AppActivityManager get() {
        return AppActivityManager.SingletonHolder.INSTANCE;
    }

    /**
     * Returns the first service whose process name equals processName, or null for a null or empty
     * list or when none matches; TextUtils.equals treats two nulls as equal.
     */
    private ServiceInfo findServiceInfo(String processName, List<ResolveInfo> resolveInfos) {
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return null;
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (!TextUtils.equals(processName, resolveInfo.serviceInfo.processName)) {
                continue;
            }

            return resolveInfo.serviceInfo;
        }
        return null;
    }

    /**
     * Same lookup as findServiceInfo over provider entries; the first provider in processName
     * wins.
     */
    private ProviderInfo findProviderInfo(String processName, List<ResolveInfo> resolveInfos) {
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return null;
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (!TextUtils.equals(processName, resolveInfo.providerInfo.processName)) {
                continue;
            }

            return resolveInfo.providerInfo;
        }
        return null;
    }

    /**
     * Fills the map on demand. When it is empty, collectAppProcessInfo runs at most three times
     * (count 0, 1 and 2 pass the test) and stops as soon as an attempt yields entries. Returns
     * true when the map holds at least one process, which callers require before doing anything
     * else.
     */
    private boolean checkWeAppProcessInfo(Context context) {
        if (mAppProcess.isEmpty()) {
            long ts = System.currentTimeMillis();
            int count = 0;
            while (mAppProcess.isEmpty() && count++ < 3) {
                this.collectAppProcessInfo(context);
            }
            Logger.debug(TAG, "checkWeAppProcessInfo, collect consume time:" + (System.currentTimeMillis() - ts));
        }else {
            Logger.debug(TAG, "checkWeAppProcessInfo not empty");
        }
        return !mAppProcess.isEmpty();
    }

    /**
     * Resolves activities, services and providers for WE_APP_ACTION in this package and records
     * one ProcessInfo per activity, keyed by the activity's process; a later activity in the same
     * process replaces the earlier one. Entries are added over existing ones without clearing
     * first. Any failure, including a null result list, clears the whole map so no partial set is
     * kept, and checkWeAppProcessInfo then sees it as empty.
     */
    public void collectAppProcessInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction(WE_APP_ACTION);

            List<ResolveInfo> activityResolves = pm.queryIntentActivities(intent, 0);
            List<ResolveInfo> serviceResolves = pm.queryIntentServices(intent, 0);
            List<ResolveInfo> providerResolves = pm.queryIntentContentProviders(intent, 0);

            for (ResolveInfo resolveInfo : activityResolves) {
                ProcessInfo processInfo = new ProcessInfo();

                processInfo.activityInfo = resolveInfo.activityInfo;
                processInfo.processName = resolveInfo.activityInfo.processName;
                // Pairing is by process name, so a process without a matching service or provider
                // keeps null here. Entries without a provider are skipped by the selection
                // methods, and entries without a service cannot be started.
                processInfo.serviceInfo = findServiceInfo(processInfo.processName, serviceResolves);
                processInfo.providerInfo = findProviderInfo(processInfo.processName, providerResolves);

                mAppProcess.put(processInfo.processName, processInfo);
                Logger.info(TAG, "process.processName======================, "+processInfo.processName+" "+processInfo.activityInfo.targetActivity+" "+processInfo.activityInfo.name);
            }
        } catch (Throwable e) {
            mAppProcess.clear();
            EventLogger.onExceptionEvent("collectWeAppProcessInfo error");
            Logger.error(TAG, "collectWeAppProcessInfo exception, " + e.getMessage());
        }
    }

    /**
     * Rebinds appId to the process this code runs in and refreshes its last_time. If the current
     * process name is empty or not in the pool, it only logs an exception event.
     */
    public void updateInfoForCurrentProcess(Context context, String appId) {
        if (!checkWeAppProcessInfo(context)) {
            return;
        }

        String processName = com.pelnefen.app.engine.process.ProcessInfo.getCurrentProcessName(context);
        if (TextUtils.isEmpty(processName) || mAppProcess.get(processName) == null) {
            EventLogger.onExceptionEvent("updateInfoForCurrentProcess fail");
            return;
        }

        updateInfoWeAppProcess(context, mAppProcess.get(processName), appId);
    }

    /**
     * Chooses the pool activity that should host appId and binds that process to appId as a side
     * effect. The Pair holds the activity class name and 1 when the chosen process was already
     * running or reused, or 0 when selectFromAllWeAppProcesses had to start it just now. Null
     * means no process info was found or both selection steps failed.
     */
    public Pair<String, Integer> selectActivityForAppId(Context context, String appId) {
        if (!checkWeAppProcessInfo(context)) {
            return null;
        }

        long ts = System.currentTimeMillis();
        try {
            // 1、获取已经启动的进程
            List<String> runningProcesses = getRunningWeAppProcesses(context);

            // 2、在已经启动的进程中选择一个进程，满足如下规则：
            // a、 已经绑定当前待打开的appid
            // b、未绑定任何appid，预绑定当前appid
            // c、如果所有进程都已启动，选择last_time最早的进程
            // 选中的进程返回对应的Activity名，并更新绑定的appid
            Pair<String, Integer> value = selectFromRunningWeAppProcesses(context, appId, runningProcesses);
            if (value != null) {
                // 选中已启动进程当前类名
                Logger.debug(TAG, "reuse running weapp process:" + value.first);
                return value;
            }
            // 3、如果第二步没有选中任何进程，则遍历所有的进程，未启动的进程直接拉起：
            // a、选中未绑定appid或已绑定当前appid的进程
            // b、否则选择last_time最早的进程
            // c、如果都没有，返回第一个。
            return selectFromAllWeAppProcesses(context, appId, runningProcesses);
        } finally {
            Logger.debug(TAG,
                    "select activityInfo consume time:" + (System.currentTimeMillis() - ts));
        }
    }

    /**
     * Spawns a pooled process by starting its service explicitly by component name; Android
     * creates the service's declared process if it is not running. Unknown names and entries
     * without a service are ignored, and errors are logged rather than thrown.
     */
    public void startProcess(Context context, String processName) {
        if (!checkWeAppProcessInfo(context)) {
            return;
        }
        try {
            ProcessInfo processInfo = mAppProcess.get(processName);
            if (processInfo != null && processInfo.serviceInfo != null) {
                ComponentName componentName = new ComponentName(context, processInfo.serviceInfo.name);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                context.startService(intent);
            }
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("start process service error");
            Logger.exception(TAG, "start process service exception", e);
        }
    }

    /**
     * Pre-starts the pool process after currentProcess, treating five as the pool size. The
     * numeric suffix after "<package>:appbrand" picks the next slot: for "pkg:appbrand3" the index
     * is 3, so "pkg:appbrand4" is started. An index of 5 or more wraps to 0, so after
     * "pkg:appbrand5" it starts "pkg:appbrand1". A null name or one without the prefix counts as
     * index 0, and a non-numeric suffix throws and is logged. If the chosen process already runs,
     * it recurses from that name.
     */
    public void startNextProcess(Context context, String currentProcess) {
        try {
            List<String> runningProcesses = getRunningWeAppProcesses(context);
            Logger.info(TAG, "startNextProcess current[%s], running num[%s]", currentProcess,
                    runningProcesses.size());
            // Five running pool processes means every slot is taken, so there is nothing to
            // pre-start.
            if (runningProcesses.size() == 5) {
                // 进程已满
                return;
            }
            String processPrefix = String.format("%s:appbrand", context.getPackageName());
            int index = 0;
            if (!TextUtils.isEmpty(currentProcess) && currentProcess.startsWith(processPrefix)) {
                index = Integer.parseInt(currentProcess.substring(processPrefix.length()));
            }
            if (index >= 5) {
                index = 0;
            }
            String processName = processPrefix + (index + 1);
            if (!runningProcesses.contains(processName)) {
                Logger.info(TAG, "startNextProcess [%s]", processName);
                startProcess(context, processName);
            } else {
                Logger.info(TAG, "process[%s] is running, start next", processName);
                startNextProcess(context, processName);
            }
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("start next process service error");
            Logger.exception(TAG, "start next process service exception", e);
        }
    }

    /**
     * Lists this app's running processes whose names start with "<package>:appbrand", sorted in
     * natural string order (so "pkg:appbrand10" sorts before "pkg:appbrand2"). The ActivityManager
     * result is used whenever it is non-empty, even if no name matches. Only a null or empty
     * result, or an exception, falls back to parsing "ps" output, where any whitespace-separated
     * token starting with the prefix is taken.
     */
    private List<String> getRunningWeAppProcesses(Context context) {
        List<String> processes = new ArrayList<>(10);

        String processPrefix = String.format("%s:appbrand", context.getPackageName());

        LineNumberReader returnData = null;
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
            if (manager != null) {
                runningAppProcesses = manager.getRunningAppProcesses();
            }

            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                // 1、尝试使用api获取进程信息
                for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
                    if (app.processName.startsWith(processPrefix)) {
                        processes.add(app.processName);
                    }
                }
                Collections.sort(processes);
                return processes;
            }
        } catch (Throwable e) {
            Logger.exception(TAG, "getRunningWeAppProcesses api exception", e);
        }

        try {
            // 2、使用命令行的方式获取进程信息
            Process process = Runtime.getRuntime().exec("ps");
            returnData = new LineNumberReader(new InputStreamReader(
                    process.getInputStream()));
            String line = null;
            while ((line = returnData.readLine()) != null) {
                if (line.length() <= 0 || !line.contains(processPrefix)) {
                    continue;
                }
                String[] values = line.split("\\s+");

                for (String s : values) {
                    if (s.startsWith(processPrefix)) {
                        processes.add(s);
                    }
                }
            }

            // Waits for ps to exit before destroying it; the reader is closed in finally whether
            // or not parsing failed.
            process.waitFor();
            process.destroy();
        } catch (Throwable e) {
            Logger.exception(TAG, "getRunningAppProcesses ps exception", e);
        } finally {
            if (returnData != null) {
                try {
                    returnData.close();
                } catch (Exception e) {
                }
            }
        }
        Collections.sort(processes);
        return processes;
    }

    /**
     * Picks among running processes only. A process already bound to appId wins at once, even if
     * an unbound one came earlier, because unbound processes are only remembered. Otherwise the
     * first unbound process is used, and failing that the one with the oldest positive last_time.
     * Example: with p1 bound to A at t=100, p2 bound to B at t=50, all running, and appId C, p2 is
     * chosen and rebound to C. Returns null when none qualifies.
     */
    private Pair<String, Integer> selectFromRunningWeAppProcesses(Context context, String appId,
                                                                  List<String> runningProcesses) {
        try {
            ProcessInfo matchProcessInfo = null;
            ProcessInfo emptyProcessInfo = null;

            // Starts at now so only last_time values in the past count; a process without
            // last_time reads as 0 and is never picked as the oldest.
            long earliestRunningTime = System.currentTimeMillis();
            // Compares counts only: true when the number of running pool-prefixed processes equals
            // the number of declared ones.
            boolean isFullRunning = runningProcesses.size() == mAppProcess.size();

            for (String name : runningProcesses) {
                ProcessInfo processInfo = mAppProcess.get(name);
                if (processInfo == null
                        || processInfo.providerInfo == null
                        || processInfo.activityInfo == null) {
                    continue;
                }

                long lastRunTime = 0;
                String bindAppId = null;
                // 读取进程中当前绑定的appId
                Bundle appIdBundle = LetoAppMainProvider.queryInfo(context,
                        processInfo.providerInfo.authority);
                if (appIdBundle != null) {
                    bindAppId = appIdBundle.getString("app_id");
                    lastRunTime = appIdBundle.getLong("last_time");
                }

                if (TextUtils.isEmpty(bindAppId)) {
                    // 记录未绑定appid的进程
                    if (emptyProcessInfo == null) {
                        emptyProcessInfo = processInfo;
                    }
                    continue;
                }

                if (TextUtils.equals(bindAppId, appId)) {
                    //保持当前的进程和appId的对应
                    updateInfoWeAppProcess(context, processInfo, appId);
                    return Pair.create(processInfo.activityInfo.name, 1);
                }

                // The oldest binding is tracked only when the pool is fully running. Otherwise
                // bound processes are passed over here, this method returns null, and
                // selectFromAllWeAppProcesses can start an idle process.
                if (isFullRunning && lastRunTime > 0l && lastRunTime < earliestRunningTime) {
                    matchProcessInfo = processInfo;
                    earliestRunningTime = lastRunTime;
                }
            }

            if (emptyProcessInfo == null) {
                // 使用last_time最早的进程
                emptyProcessInfo = matchProcessInfo;
            }

            if (emptyProcessInfo != null) {
                updateInfoWeAppProcess(context, emptyProcessInfo, appId);
                return Pair.create(emptyProcessInfo.activityInfo.name, 1);
            }
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("selectFromRunningWeAppProcesses error");
            Logger.exception(TAG, "selectFromRunningWeAppProcesses exception", e);
        }

        return null;
    }

    /**
     * Walks every declared process in map order. The first process that is unbound or already
     * bound to appId is returned with 1 if it was running or 0 if it was just started. If every
     * process is bound to other ids, the one with the oldest positive last_time wins, or else the
     * first valid entry in map order; these fallbacks report 1.
     */
    private Pair<String, Integer> selectFromAllWeAppProcesses(Context context, String appId,
                                                              List<String> runningProcesses) {
        try {
            ProcessInfo matchProcessInfo = null;
            ProcessInfo firstProcessInfo = null;

            long earliestRunningTime = System.currentTimeMillis();
            for (Iterator<Map.Entry<String, ProcessInfo>> it = mAppProcess.entrySet()
                    .iterator(); it.hasNext(); ) {
                Map.Entry<String, ProcessInfo> item = it.next();

                String name = item.getKey();
                ProcessInfo processInfo = item.getValue();

                if (processInfo == null
                        || processInfo.providerInfo == null
                        || processInfo.activityInfo == null) {
                    continue;
                }

                if (firstProcessInfo == null) {
                    firstProcessInfo = processInfo;
                }

                // 未启动的进程直接拉起
                boolean isRunning = true;
                // Starting happens before the binding query and whatever its outcome, so every
                // not-running process visited up to the chosen one gets started.
                if (!runningProcesses.contains(name)) {
                    isRunning = false;

                    startProcess(context, name);
                }

                long lastRunTime = 0;
                String bindAppId = null;
                // 读取进程中当前绑定的appId
                Bundle appIdBundle = LetoAppMainProvider.queryInfo(context,
                        processInfo.providerInfo.authority);
                if (appIdBundle != null) {
                    bindAppId = appIdBundle.getString("app_id");
                    lastRunTime = appIdBundle.getLong("last_time");
                }

                if (TextUtils.isEmpty(bindAppId) || TextUtils.equals(bindAppId, appId)) {
                    // 选中未绑定appid或已绑定当前appid的进程
                    updateInfoWeAppProcess(context, processInfo, appId);
                    return Pair.create(processInfo.activityInfo.name, isRunning ? 1 : 0);
                }

                if (lastRunTime > 0l && lastRunTime < earliestRunningTime) {
                    matchProcessInfo = processInfo;
                    earliestRunningTime = lastRunTime;
                }
            }

            if (matchProcessInfo == null) {
                // 使用第一个进程的位置
                matchProcessInfo = firstProcessInfo;
            }

            if (matchProcessInfo != null) {
                updateInfoWeAppProcess(context, matchProcessInfo, appId);
                return Pair.create(matchProcessInfo.activityInfo.name, 1);
            }
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("selectFromAllWeAppProcesses error");
            Logger.exception(TAG, "selectFromAllWeAppProcesses exception", e);
        }

        return null;
    }

    /**
     * Records appId and the current time as the process's binding through its provider. These are
     * the app_id and last_time values the selection methods read back, so each selection makes the
     * chosen process the newest.
     */
    private void updateInfoWeAppProcess(Context context, ProcessInfo processInfo, String appId) {
        if (processInfo == null || processInfo.providerInfo == null) {
            EventLogger.onExceptionEvent("updateInfoWeAppProcess fail");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putLong("last_time", System.currentTimeMillis());

        LetoAppMainProvider.updateInfo(context, processInfo.providerInfo.authority, bundle);
    }

    /**
     * Frees a slot by recycling the running process with the oldest last_time. It returns without
     * action as soon as any running process has no bound app_id, since that process can be reused.
     * Otherwise it kills the chosen process by pid and restarts it through its service; a pid of 0
     * or less means it was not found, and nothing happens.
     */
    private void restartCanReusedProcessIfNeed(Context context, List<String> runningProcesses) {
        try {
            ProcessInfo matchProcessInfo = null;

            long earliestRunningTime = System.currentTimeMillis();

            for (String name : runningProcesses) {
                ProcessInfo processInfo = mAppProcess.get(name);
                if (processInfo == null
                        || processInfo.providerInfo == null) {
                    continue;
                }

                long lastRunTime = 0;
                String bindAppId = null;
                // 读取进程中当前绑定的appId
                Bundle appIdBundle = LetoAppMainProvider.queryInfo(context,
                        processInfo.providerInfo.authority);
                if (appIdBundle != null) {
                    bindAppId = appIdBundle.getString("app_id");
                    lastRunTime = appIdBundle.getLong("last_time");
                }

                if (TextUtils.isEmpty(bindAppId)) {
                    return;
                }

                if (lastRunTime > 0l && lastRunTime < earliestRunningTime) {
                    matchProcessInfo = processInfo;
                    earliestRunningTime = lastRunTime;
                }
            }
            if (matchProcessInfo == null || TextUtils.isEmpty(matchProcessInfo.processName)) {
                return;
            }
            // 杀掉该进程并重新拉起
            int pid = com.pelnefen.app.engine.process.ProcessInfo.getProcessId(context, matchProcessInfo.processName);
            if (pid > 0) {
                android.os.Process.killProcess(pid);
                startProcess(context, matchProcessInfo.processName);
            }
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("restartCanReusedProcessIfNeed error");
            Logger.exception(TAG, "restartCanReusedProcessIfNeed exception", e);
        }
    }

    private static class SingletonHolder {
        private static final AppActivityManager INSTANCE = new AppActivityManager();
    }

}
