/*
 * Provides static helpers that call LSBEngine to read an installed app's version, install an
 * archive, check installation and launch an app. Each helper catches any Throwable from the engine
 * and turns it into a neutral outcome: an empty version, false, or a failure callback. Callers
 * therefore never receive an exception. Listener arguments may be null, and every callback is
 * guarded.
 */
package com.pelnefen.sandbox.sdk;

import android.content.Context;

import com.pelnefen.sandbox.bean.InstallResult;
import com.pelnefen.sandbox.bean.InstalledAppInfo;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.engine.listener.AppLifecycleListener;
import com.pelnefen.sandbox.sdk.listener.IApkInstallListener;
import com.pelnefen.sandbox.sdk.listener.IApkLaunchListener;

public class LetoApk {

    /**
     * Returns the engine's record of the package's version name. It returns an empty string when
     * the package is not installed or the lookup throws.
     */
    public static String getApkVersionName(Context context, String pkg) {
        try {
            InstalledAppInfo ai = LSBEngine.get().getInstalledAppInfo(pkg, 0);
            if (ai != null) {
                return ai.versionName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void installPackage(Context context, String archivePath, final IApkInstallListener installListener) {
        try {
            // The engine returns the result directly, so the listener is called on the calling
            // thread before this method returns.
            final InstallResult result = LSBEngine.get().installApp(archivePath, 4);
            if (result.isSuccess) {
                if (installListener != null) {
                    installListener.onAppInstalled(result.packageName);
                }
            } else {
                if (installListener != null) {
                    // A failed install still reports the package name the engine put in the
                    // result, together with its error text.
                    installListener.onAppInstallFailed(result.packageName, result.error);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (installListener != null) {
                // When the engine throws, no package name is known, so an empty name is reported
                // with the exception's message.
                installListener.onAppInstallFailed("", e.getLocalizedMessage());
            }
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            return LSBEngine.get().isAppInstalled(pkg);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void launchApp(Context context, String pkg, final IApkLaunchListener launchListener) {
        try {
            // Each engine lifecycle callback is forwarded to launchListener without its pkg and
            // userId arguments. A null listener means the events are ignored.
            LSBEngine.get().launchApp(pkg, 0, new AppLifecycleListener() {
                @Override
                public void onAppEnterBackground(String pkg, int userId) {
                    if (launchListener != null) {
                        launchListener.onAppEnterBackground();
                    }
                }

                @Override
                public void onAppEnterForeground(String pkg, int userId) {
                    if (launchListener != null) {
                        launchListener.onAppEnterForeground();
                    }
                }

                @Override
                public void onAppLaunchFailed(String pkg, int userId) {
                    if (launchListener != null) {
                        launchListener.onAppLaunchFailed();
                    }
                }

                @Override
                public void onAppLaunched(String pkg, int userId) {
                    if (launchListener != null) {
                        launchListener.onAppLaunched();
                    }
                }

                @Override
                public void onAppTerminated(String pkg, int userId) {
                    if (launchListener != null) {
                        launchListener.onAppTerminated();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (launchListener != null) {
                // An exception while starting the launch is reported through the same
                // onAppLaunchFailed callback the engine uses for its own launch failures.
                launchListener.onAppLaunchFailed();
            }
        }
    }

}
