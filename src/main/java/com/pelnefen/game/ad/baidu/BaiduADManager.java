/*
 * Connects the shared ad manager to the Baidu mobile ads SDK. onInit builds an SDK config from the
 * app id in the ad config and starts the SDK, at most once per process, using a static flag. The
 * static setters pass privacy and permission switches straight to the SDK's permission settings. A
 * static filter is kept here so the banner, interstitial and full-screen video classes in this
 * package can check each ad when it reports ready.
 */
package com.pelnefen.game.ad.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class BaiduADManager  extends BaseADManager {
	private static String Version = "9.173";
	/**
	 * Static and shared by every manager instance, so only the first successful onInit reaches the
	 * SDK.
	 */
	static boolean isInited = false;
	/**
	 * When null, the ad classes accept every ready ad without a check; when set, they ask it to
	 * approve each one.
	 */
	private static ILetoBDFilter _bdFilter;

	public BaiduADManager(Context context, AdConfig config) {
		super(context, config);
	}

	public static ILetoBDFilter getLetoBDFilter() {
		return _bdFilter;
	}

	public static void setLetoBDFilter(ILetoBDFilter letoBDFilter) {
		_bdFilter = letoBDFilter;
	}
	public static void setLimitPersonalAds(boolean limit) {
		MobadsPermissionSettings.setLimitPersonalAds(limit);
	}

	public static boolean getLimitPersonalAdsStatus() {
		return MobadsPermissionSettings.getLimitPersonalAdsStatus();
	}

	public static void setPermissionStorage(boolean enabled) {
		MobadsPermissionSettings.setPermissionStorage(enabled);
	}

	public static void setPermissionLocation(boolean enabled) {
		MobadsPermissionSettings.setPermissionLocation(enabled);
	}

	public static void  setPermissionReadDeviceID(boolean enabled) {
		MobadsPermissionSettings.setPermissionReadDeviceID(enabled);
	}

	public static void setPermissionAppList(boolean enabled) {
		MobadsPermissionSettings.setPermissionAppList(enabled);
	}
	@Override
	protected void onInit() {
		LetoTrace.d("BaiduADManager", "init");
		// Later managers return here, so a second config with a different app_id does not start
		// the SDK again.
		if (isInited)
			return;
		BDDialogParams bdDialogParams =
				new BDDialogParams.Builder()
						.setDlDialogType(0)
						.setDlDialogAnimStyle(0)
						.build();
		// The app name is a fixed literal, and the SDK app id comes from the app_id of this
		// manager's ad config.
		BDAdConfig bdAdConfig = new BDAdConfig.Builder().setAppName("网盟demo").setAppsid(mAdConfig.app_id).setDialogParams(bdDialogParams).build(mContext);
		 bdAdConfig.init();
		 // Set only after init returns, so if building or init throws, the flag stays false and
		 // the next onInit tries again.
		 isInited = true;
	}

}
