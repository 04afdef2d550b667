/*
 * Opens the request's deep link in an installed app. The target is a fixed package when
 * StringUtils2.isBaidu matches the request's package name, and the request's own package
 * otherwise. Success needs a non-empty deep link and an installed target, and launch passes both
 * to AppInstallUtils.launchApp.
 */
package com.norvabex.sspsdk.component.download2;

import android.text.TextUtils;

import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.StringUtils2;

/**
 * 百度app跳转下载策略
 */
public final class SearchBoxLaunchStrategy extends BaseLaunchStrategy {

    protected SearchBoxLaunchStrategy(int type) {
        super(type);
    }

    public final DownloadResult resolve(DownloadRequest request) {
        DownloadResult result = new DownloadResult();
        result.deepLink = request.getDeepLink();
        result.targetPackage = StringUtils2.isBaidu(request.getPackageName()) ? "com.baidu.searchbox" : request.getPackageName();

        result.success = !TextUtils.isEmpty(result.deepLink)
                && AppInstallUtils.isAppInstalled(result.targetPackage);

        return result;
    }

    public final boolean launch(DownloadResult result) {
        return AppInstallUtils.launchApp(this.context, result.deepLink, result.targetPackage);
    }
}
