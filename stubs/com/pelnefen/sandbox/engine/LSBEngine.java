package com.pelnefen.sandbox.engine;

/*
 * Stand-in for the virtual-app engine behind com.pelnefen.sandbox.engine.LSBEngine (the engine that installs
 * APK games into a private space and runs them in the host's processes). Its own small replacement: APKs are
 * "installed" by copying them under files/lsb/app/<package>/base.apk and reading their package data with the
 * PackageManager; a launch records the app as running and reports launched and foreground, since guest code
 * cannot run here; gentlyExitTopApp reports background and terminated. Everything runs in one process.
 * A launch also starts the app's launcher activity with the engine's extras (the binders of the lifecycle,
 * account and ad services, the host's package), and the activities of a running app get the engine's guest
 * hooks (the floating panel's FloatPanelManager), as the engine does inside the app's process.
 */

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelnefen.sandbox.bean.AppFloatStyle;
import com.pelnefen.sandbox.bean.InstallResult;
import com.pelnefen.sandbox.bean.InstalledAppInfo;
import com.pelnefen.sandbox.client.ipc.ActivityClient;
import com.pelnefen.sandbox.container.interfaces.IAppLifecycleRemoteListener;
import com.pelnefen.sandbox.container.interfaces.IAppObserver;
import com.pelnefen.sandbox.engine.floating.FloatPanelManager;
import com.pelnefen.sandbox.engine.listener.BaseLifecycleListener;
import com.pelnefen.sandbox.engine.listener.AppLifecycleListener;
import com.pelnefen.sandbox.engine.listener.IInitializeListener;
import com.pelnefen.sandbox.sdk.AdVideoService;
import com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler;
import com.pelnefen.sandbox.sdk.SdkApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LSBEngine {
	private static final LSBEngine INSTANCE = new LSBEngine();
	private static final String CHANNEL_FILE = "MGC_APPID";

	private Context context;
	private File root;
	private boolean launched;
	private boolean appListLoaded;
	private boolean muted;
	private final Map<String, InstalledAppInfo> apps = new LinkedHashMap<>();
	private final Map<String, AppLifecycleListener> running = new LinkedHashMap<>();
	private final List<IAppObserver> observers = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BaseLifecycleListener guestHooks = new FloatPanelManager();
	private Application hookedApp;
	private static AppFloatStyle appFloatStyle;

	public static LSBEngine get() {
		return INSTANCE;
	}

	/** The host's look for the floating panel; the stand-in's host sets none, so the panel keeps its own. */
	public static AppFloatStyle getAppFloatStyle() {
		return appFloatStyle;
	}

	public static boolean is64Bit() {
		return Process.is64Bit();
	}

	public static String getChannelId() {
		File f = INSTANCE.sharedFile(CHANNEL_FILE, false);
		return f == null || !f.exists() ? "" : readText(f);
	}

	public synchronized void init(Context ctx, final IInitializeListener listener) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		root = new File(context.getFilesDir(), "lsb");
		running.clear();
		loadApps();
		hookApplication();
		launched = true;
		if (listener != null) {
			handler.post(listener::onLetoSandboxReady);
		}
	}

	/**
	 * Runs the guest hooks in the host's Application. The context handed to init may be the base context of an
	 * Application still attaching (no application context yet), so a launch asks again.
	 */
	private void hookApplication() {
		Context app = context.getApplicationContext();
		if (app instanceof Application && hookedApp != app) {
			hookedApp = (Application) app;
			hookedApp.registerActivityLifecycleCallbacks(new GuestActivityHooks());
		}
	}

	private void loadApps() {
		apps.clear();
		File[] dirs = new File(root, "app").listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				File apk = new File(dir, "base.apk");
				if (apk.isFile()) {
					InstalledAppInfo info = new InstalledAppInfo(context, apk.getPath(), new int[]{0}, dir.lastModified(), apk.lastModified());
					if (info.packageName != null) {
						apps.put(info.packageName, info);
					}
				}
			}
		}
		appListLoaded = true;
	}

	public Context getContext() {
		return context;
	}

	/** 0: the host's main process; the stand-in runs everything there. */
	public int getProcessType() {
		return 0;
	}

	public boolean isMainProcess() {
		return true;
	}

	public boolean isAppProcess() {
		return false;
	}

	public boolean isEngineLaunched() {
		return launched;
	}

	public boolean isAppListLoaded() {
		return appListLoaded;
	}

	public void waitForServer() {
	}

	public void rebootEngine() {
		synchronized (this) {
			for (String pkg : new ArrayList<>(running.keySet())) {
				terminate(pkg);
			}
			if (context != null) {
				loadApps();
			}
		}
	}

	public synchronized InstallResult installApp(String apkPath, int flags) {
		if (context == null) {
			return new InstallResult(false, "", "engine not initialized");
		}
		File src = new File(apkPath);
		PackageInfo pi = src.isFile() ? context.getPackageManager().getPackageArchiveInfo(apkPath, 0) : null;
		if (pi == null || TextUtils.isEmpty(pi.packageName)) {
			return new InstallResult(false, "", "invalid apk: " + apkPath);
		}
		File dir = new File(root, "app/" + pi.packageName);
		File apk = new File(dir, "base.apk");
		InstalledAppInfo old = apps.get(pi.packageName);
		try {
			dir.mkdirs();
			copy(src, apk);
		} catch (IOException e) {
			return new InstallResult(false, pi.packageName, e.getMessage());
		}
		long now = System.currentTimeMillis();
		InstalledAppInfo info = new InstalledAppInfo(context, apk.getPath(), new int[]{0},
				old != null ? old.firstInstallTime : now, now);
		apps.put(pi.packageName, info);
		for (IAppObserver o : observers) {
			try {
				o.onAppInstalled(pi.packageName);
			} catch (RemoteException ignored) {
			}
		}
		return new InstallResult(true, pi.packageName, null);
	}

	public synchronized void uninstallApp(String pkg) {
		if (apps.remove(pkg) == null) {
			return;
		}
		terminate(pkg);
		deleteAll(new File(root, "app/" + pkg));
		deleteAll(new File(root, "data/" + pkg));
		for (IAppObserver o : observers) {
			try {
				o.onAppUninstalled(pkg);
			} catch (RemoteException ignored) {
			}
		}
	}

	public synchronized boolean isAppInstalled(String pkg) {
		return pkg != null && apps.containsKey(pkg);
	}

	public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
		return new ArrayList<>(apps.values());
	}

	public synchronized InstalledAppInfo getInstalledAppInfo(String pkg, int flags) {
		return apps.get(pkg);
	}

	public long getAppInstallSize(String pkg) {
		InstalledAppInfo info = getInstalledAppInfo(pkg, 0);
		return info == null ? 0 : new File(info.apkPath).length();
	}

	public long getAppDataSize(String pkg) {
		return root == null ? 0 : sizeOf(new File(root, "data/" + pkg));
	}

	public String getAppDataSizeString(String pkg) {
		long size = getAppDataSize(pkg);
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.2fKB", size / 1024.0);
		}
		return String.format("%.2fMB", size / (1024.0 * 1024));
	}

	public boolean launchApp(String pkg, int userId) {
		return launchApp(pkg, userId, false, null);
	}

	public boolean launchApp(String pkg, int userId, AppLifecycleListener listener) {
		return launchApp(pkg, userId, false, listener);
	}

	public boolean launchApp(String pkg, int userId, boolean preferSandboxAd, AppLifecycleListener listener) {
		if (!isAppInstalled(pkg)) {
			if (listener != null) {
				listener.onAppLaunchFailed(pkg, userId);
			}
			return false;
		}
		synchronized (this) {
			running.put(pkg, listener);
		}
		if (listener != null) {
			listener.onAppLaunched(pkg, userId);
			listener.onAppEnterForeground(pkg, userId);
		}
		hookApplication();
		guestHooks = new FloatPanelManager(); // the app's process starts with the engine's hooks afresh
		startLauncherActivity(pkg, preferSandboxAd);
		return true;
	}

	/** Starts the app's launcher activity with the extras the engine hands to a launched app. */
	private void startLauncherActivity(String pkg, boolean preferSandboxAd) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
					getInstalledAppInfo(pkg, 0).apkPath, PackageManager.GET_ACTIVITIES);
			if (pi == null || pi.activities == null || pi.activities.length == 0) {
				return;
			}
			ActivityInfo first = pi.activities[0];
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(new ComponentName(pkg, first.name));
		}
		Bundle sender = new Bundle();
		sender.putBinder("__LSB_lifecycle_listener", new LifecycleBinder());
		sender.putBinder("__LSB_sdk_api", SdkApiService.getInstance());
		sender.putBinder("__LSB_sdk_ad_api", AdVideoService.getInstance());
		intent.putExtra("__LSB_sender", sender);
		intent.putExtra("__LSB_host_pkg_name", context.getPackageName());
		intent.putExtra("__LSB_prefer_sandbox_ad", preferSandboxAd);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** What the app's process reports back: foreground, background, and its end. */
	private class LifecycleBinder extends IAppLifecycleRemoteListener.Stub {
		@Override
		public void onAppEnterForeground(String pkg, int userId) {
			AppLifecycleListener l;
			synchronized (LSBEngine.this) {
				l = running.get(pkg);
			}
			if (l != null) {
				l.onAppEnterForeground(pkg, userId);
			}
		}

		@Override
		public void onAppEnterBackground(String pkg, int userId) {
			AppLifecycleListener l;
			synchronized (LSBEngine.this) {
				l = running.get(pkg);
			}
			if (l != null) {
				l.onAppEnterBackground(pkg, userId);
			}
		}

		@Override
		public void onAppTerminated(String pkg, int userId) {
			AppLifecycleListener l;
			synchronized (LSBEngine.this) {
				if (!running.containsKey(pkg)) {
					return;
				}
				l = running.remove(pkg);
			}
			if (l != null) {
				l.onAppTerminated(pkg, userId);
			}
		}
	}

	/** Runs the engine's guest hooks for the activities of the apps running in the sandbox. */
	private class GuestActivityHooks implements Application.ActivityLifecycleCallbacks {
		private boolean isGuest(Activity activity) {
			Intent intent = activity.getIntent();
			ComponentName cn = intent == null ? null : intent.getComponent();
			String pkg = cn != null ? cn.getPackageName() : activity.getPackageName();
			return isAppRunning(pkg);
		}

		@Override
		public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
			if (isGuest(activity)) {
				ActivityClient.get().track(activity);
				guestHooks.beforeActivityCreate(activity);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (isGuest(activity)) {
				guestHooks.afterActivityCreate(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (isGuest(activity)) {
				guestHooks.afterActivityResume(activity);
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (isGuest(activity)) {
				guestHooks.afterActivityPause(activity);
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityPreDestroyed(Activity activity) {
			if (isGuest(activity)) {
				guestHooks.beforeActivityDestroy(activity);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	public synchronized boolean isAppRunning(String pkg) {
		return running.containsKey(pkg);
	}

	/** A launch completes at once in the stand-in, so no app is ever still launching. */
	public boolean isAppLaunching(String pkg) {
		return false;
	}

	/** Ends the app launched last, as leaving the top game does. */
	public void gentlyExitTopApp() {
		String top = null;
		synchronized (this) {
			for (String pkg : running.keySet()) {
				top = pkg;
			}
		}
		if (top != null) {
			terminate(top);
		}
	}

	private void terminate(String pkg) {
		AppLifecycleListener l;
		synchronized (this) {
			if (!running.containsKey(pkg)) {
				return;
			}
			l = running.remove(pkg);
		}
		if (l != null) {
			l.onAppEnterBackground(pkg, 0);
			l.onAppTerminated(pkg, 0);
		}
	}

	public void registerObserver(IAppObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(IAppObserver observer) {
		observers.remove(observer);
	}

	/** Makes a file readable by the apps in the sandbox (files/lsb/share, or the cache side). */
	public void shareFile(String content, String filename) {
		shareFile(content, filename, false);
	}

	public void shareFile(String content, String filename, boolean inCache) {
		File f = sharedFile(filename, inCache);
		if (f == null || content == null) {
			return;
		}
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException ignored) {
		}
	}

	private File sharedFile(String filename, boolean inCache) {
		if (context == null) {
			return null;
		}
		File base = inCache ? new File(context.getCacheDir(), "lsb/share") : new File(root, "share");
		return new File(base, filename);
	}

	/** Hands the host's request handler to the account service the sandboxed apps call. */
	public void setSdkRequestHandler(ILSBSdkRequestRemoteHandler handler) throws RemoteException {
		SdkApiService.getInstance().setSdkRequestHandler(handler);
	}

	public boolean isAllAppMuted() {
		return muted;
	}

	public boolean isAllAppMutedLocal() {
		return muted;
	}

	public void setAllAppMute(boolean mute, boolean notify) {
		muted = mute;
	}

	private static void copy(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
	}

	private static String readText(File f) {
		try (InputStream in = new FileInputStream(f)) {
			byte[] b = new byte[(int) f.length()];
			int off = 0;
			int n;
			while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) {
				off += n;
			}
			return new String(b, 0, off, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	private static long sizeOf(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += sizeOf(c);
			}
		}
		return total;
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
