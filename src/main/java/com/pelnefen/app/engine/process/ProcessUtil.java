/*
 * Reads the current process name through reflection on the framework's ActivityThread class.
 * getCurrentProcessName caches the name in a static field and wraps every checked failure in a
 * RuntimeException; readProcessName picks a static method by SDK level and, on older releases,
 * falls back to the process name stored on the current ActivityThread instance. That instance and
 * the Class object are loaded once and kept in static fields.
 */
package com.pelnefen.app.engine.process;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnefen.app.engine.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProcessUtil {

    public static final String TAG = ProcessUtil.class.getSimpleName();

    private static Class activityThreadClass = null;
    private static String processName;

    /**
     * 返回当前进程名
     *
     * @return 当前进程名
     */
    public static String getCurrentProcessName() {

        try {
            // An empty cached value is read again, so only a non-empty name is effectively cached;
            // without synchronization, concurrent first calls may each read it.
            if (TextUtils.isEmpty(processName)) {
                processName = readProcessName();
            }
            return processName;
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * 获得进程名
     */
    public static String readProcessName() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
        Class<?> activityThread = loadActivityThreadClass();
        // From JELLY_BEAN_MR2 on, the static currentProcessName method is used directly, and its
        // exceptions propagate to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
            getProcessName.setAccessible(true);
            return (String) getProcessName.invoke(null);
        } else {
            try {
                Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                return (String) getProcessName.invoke(null);
            } catch (Exception e) {
                //ignore
            }
            // Second fallback: read the bound application data from the live ActivityThread, then
            // its processName field; a missing or non-String value ends in the RuntimeException
            // below.
            Object currentActivityThread = getActivityThread();
            if (currentActivityThread != null) {
                Object app = ReflectUtils.getFieldValue(currentActivityThread, "mBoundApplication");
                if (app != null) {
                    Object mProcessNameObj = ReflectUtils.getFieldValue(app, "processName");
                    if (mProcessNameObj instanceof String) {
                        return (String) mProcessNameObj;
                    }
                }
            }
            throw new RuntimeException("Can not read currentProcessName");
        }
    }

    /**
     * Returns the current activity thread object
     *
     * @return the current activity thread object
     * @throws ClassNotFoundException    冗余异常申明，抛出异常的地方已经try住了
     * @throws NoSuchMethodException     冗余异常申明，抛出异常的地方已经try住了
     * @throws IllegalAccessException    冗余异常申明，抛出异常的地方已经try住了
     * @throws InvocationTargetException 冗余异常申明，抛出异常的地方已经try住了
     */
    public static Object getActivityThread() throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        return ActivityThreadHolder.currentActivityThread;
    }

    /**
     * Initialization-on-demand holder: fetchActivityThread runs once, the first time
     * getActivityThread reads the field, and the JVM's class initialization lock makes that run
     * thread-safe. If it throws, the holder class fails to initialize and every later access
     * errors too.
     */
    private static class ActivityThreadHolder {

        private static Object currentActivityThread = fetchActivityThread();

        private static Object fetchActivityThread() {
            try {
                // During class initialization the field is still null, so this branch always runs
                // on that first pass.
                if (currentActivityThread == null) {
                    Method currentActivityThreadMethod = loadActivityThreadClass().getDeclaredMethod("currentActivityThread");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        currentActivityThread = currentActivityThreadMethod.invoke(null);
                    } else {
                        // Before JELLY_BEAN_MR2 the call is made only from the main thread; on any
                        // other thread the fetch fails.
                        if (Looper.getMainLooper() != Looper.myLooper()) { // Not in main thread
                            throw new Exception("Must be call currentActivityThread in main thread");
                        }
                        currentActivityThread = currentActivityThreadMethod.invoke(null);
                    }
                }

                if (currentActivityThread == null) {
                    throw new Exception("currentActivityThread fail");
                } else {
                    return currentActivityThread;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the {@code ActivityThread} class
     * 加载ActivityThread类
     */
    private static Class loadActivityThreadClass() throws ClassNotFoundException {
        if (activityThreadClass == null) {
            activityThreadClass = Class.forName("android.app.ActivityThread");
        }
        return activityThreadClass;
    }


}
