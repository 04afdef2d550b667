/*
 * Looks up process ids and names for the app. getProcessId scans the ActivityManager's
 * running-process list and, failing that, parses the output of the ps command;
 * getCurrentProcessName asks ProcessUtil's reflection-based reader first and falls back to
 * matching its own pid in the running-process list. Errors are logged, never thrown, so callers
 * receive -1 or null instead.
 */
package com.pelnefen.app.engine.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.app.engine.EventLogger;
import com.pelnefen.app.engine.utils.Logger;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

public class ProcessInfo {

    public static final String TAG = ProcessInfo.class.getSimpleName();

    /**
     * 获取指定进程名的进程Id
     *
     * @param context 上下文
     * @param name    进程名
     * @return 进程Id
     */
    public static int getProcessId(Context context, String name) {
        // -1 is returned when neither lookup finds the exact name.
        int pid = -1;
        try {
            ActivityManager aml = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> list = aml != null ? aml.getRunningAppProcesses() : null;
            if (list != null && !list.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    // TextUtils.equals compares exactly and treats two nulls as equal.
                    if (TextUtils.equals(name, info.processName)) {
                        return info.pid;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logError(TAG, "getProcessId api exception", e);
        }

        // fall back to parsing the output of "ps"
        LineNumberReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("ps");
            reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    // contains only pre-filters; the pid is taken only when a whitespace-separated
                    // column equals the name exactly, so "com.app:remote" on a line does not match
                    // "com.app". Because the loop does not stop, the last matching line wins.
                    if (line.contains(name)) {
                        String[] strings = line.split("\\s+");
                        // The second column is taken as the pid; a matching line with fewer than
                        // two columns, or a non-numeric second column, throws, which the catch
                        // below logs before returning the pid found so far.
                        String arg = strings[1];
                        for (String str : strings) {
                            if (str.equals(name)) {
                                pid = Integer.parseInt(arg);
                                break;
                            }
                        }
                    }
                }
            }
            // Waiting after the stream is drained lets ps exit before the process is destroyed.
            process.waitFor();
            process.destroy();
        } catch (Throwable e) {
            Logger.logError(TAG, "getProcessId ps exception", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return pid;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        String result = null;

        try {
            result = ProcessUtil.getCurrentProcessName();
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("reflect current process name exception");
        }

        // An empty or null name from reflection is treated as a miss, not as an answer.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager aml = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = aml != null ? aml.getRunningAppProcesses() : null;
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        result = processInfo.processName;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logError(TAG, "getCurrentProcessName exception", e);
        }

        if (TextUtils.isEmpty(result)) {
            EventLogger.onExceptionEvent("get current process name is empty");
        }

        return result;
    }
}
