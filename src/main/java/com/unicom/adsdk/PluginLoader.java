package com.unicom.adsdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.unicom.xw08.XWAdSdk;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class PluginLoader {

    public static boolean loaded = false;
    public static DexClassLoader loader;

    public static int loadFailures = 0;

    // Until the plugin has been initialised, calls are handed to the worker thread.
    public static synchronized void invokeOrQueue(Context context, String className, String methodName, Class<?>[] paramTypes, Object...args) {
        try {
            if( loaded ) {
                invokeLoaded(context, className, methodName, paramTypes, args);
                AdManager.stopWorker();
            } else {
                if (PluginThread.dispatch(context, className, methodName, paramTypes, args) == false) {
                    invokeLoaded(context, className, methodName, paramTypes, args);
                    loaded = true;
                }
            }
        } catch (Exception e) { }
    }

    public static synchronized void invokeLoaded(Context context, String className, String methodName, Class<?>[] paramTypes, Object...args) {
        try {
            ensureLoaded(context);
            if (loader != null) {
                Class<?> clazz = loader.loadClass(className);
                Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                method.invoke(null, args);
            }
        } catch (Exception e) { }
    }

    public static void ensureLoaded(Context context) {
        synchronized (PluginLoader.class) {
            try {
                if (loader == null) {
                    synchronized (PluginLoader.class) {
                        if (loader == null) {
                            applyPendingUpdate(context);
                            loadPlugin(context);
                        }
                    }
                }
            } catch (Exception e) { }
        }

    }

    public static void loadPlugin(Context context) {
        try {
            File file = getRunningJarFile(context);
            String path = file.getAbsolutePath();
            if( file.exists() == false || file.length() == 0 ) {
                try {
                    AssetManager am = context.getAssets();
                    InputStream is = am.open("unicomadv2.jar");
                    path = getRunningJarFile(context).getAbsolutePath();
                    file = new File(path);
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = is.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    is.close();
                } catch (Exception e) { }
            }

            int ver = -1;
            loader = new DexClassLoader(path, context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
            try {
                Class<?> clazz = loader.loadClass("com.unicom.plugin.XwAdFactoryImp");
                Method method = clazz.getDeclaredMethod("getPluginVer");
                ver = (Integer) method.invoke(null);
            } catch (Exception e) { }
            // A plugin older than this SDK is discarded and loaded again, at most three times.
            if( ver != -1 && ver >= XWAdSdk.getSdkVersion() ) {
                Class<?> clazz = loader.loadClass("com.unicom.plugin.XwAdFactoryImp");
                Method method = clazz.getDeclaredMethod("checkUpdate", Context.class);
                method.invoke(null, context);
            } else {
                if( file.exists() ) {
                    file.delete();
                }
                loader = null;
                loadFailures++;
                if( loadFailures < 3 ) {
                    loadPlugin(context);
                }
            }
        } catch (Exception e) { }
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "_unicom_cache_dir_");
        if( dir.exists() == false ) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getRunningJarFile(Context context) {
        return new File(getCacheDir(context), "unicomRunning.jar");
    }

    public static void applyPendingUpdate(Context context) {
        try {
            File update = new File(getCacheDir(context), "unicomUpdated.jar");
            if( update.exists() && update.length() > 0 ) {
                File running = getRunningJarFile(context);
                try {
                    FileInputStream inputStream = new FileInputStream(update);
                    FileOutputStream outputStream = new FileOutputStream(running);
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, n);
                    }
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) { }
                update.delete();
            }
        } catch (Exception e) { }
    }
}
