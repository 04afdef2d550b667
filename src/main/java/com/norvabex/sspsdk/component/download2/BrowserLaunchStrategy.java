/*
 * Hands the download to a preinstalled system browser for two vendor codes by opening the request
 * URL in it. resolve picks the browser package: for vendor code 3 the first installed entry of the
 * package list, for vendor code 2 the single package if it is installed. Other vendor codes get no
 * package, so resolution fails. launch then builds a VIEW intent aimed at that package.
 */
package com.norvabex.sspsdk.component.download2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.VendorUtils;

import java.util.Arrays;

/**
 * 跳转系统浏览器下载策略
 */
public final class BrowserLaunchStrategy extends BaseLaunchStrategy {
    private static String vivoBrowserPackage = "com.vivo.browser";
    private static String[] oppoBrowserPackage = new String[]{"com.android.browser", "com.coloros.browser", "com.heytap.browser"};

    protected BrowserLaunchStrategy(int type) {
        super(type);
    }

    public final DownloadResult resolve(DownloadRequest request) {
        DownloadResult result = new DownloadResult();
        String browserPackage = null;
        if (VendorUtils.getVendor() == 3) {
            // List order is the priority: the first installed package wins and later ones are not
            // checked.
            for (String explicitPackage : Arrays.asList(oppoBrowserPackage)) {
                if (AppInstallUtils.isAppInstalled(explicitPackage)) {
                    browserPackage = explicitPackage;
                    break;
                }
            }
        } else if (VendorUtils.getVendor() == 2 && AppInstallUtils.isAppInstalled(vivoBrowserPackage)) {
            browserPackage = vivoBrowserPackage;
        }

        result.targetPackage = browserPackage;
        result.url = request.getUrl();

        // Success needs both a browser package and a non-empty URL; for example, vendor code 1
        // leaves the package null and fails here.
        result.success = !TextUtils.isEmpty(result.targetPackage) && !TextUtils.isEmpty(result.url);

        return result;
    }

    public final boolean launch(DownloadResult result) {
        return launchBrowser(this.context, result.url, result.targetPackage);
    }

    private static boolean launchBrowser(Context context, String url, String browserPackage) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            // Vendor code 2 targets an explicit activity class inside the chosen package, while
            // vendor code 3 only restricts the package and lets the system pick the activity.
            if (VendorUtils.getVendor() == 2) {
                intent.setClassName(browserPackage, "com.vivo.browser.BrowserActivity");
            } else if (VendorUtils.getVendor() == 3) {
                intent.setPackage(browserPackage);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no activity matching the intent, is logged and returned as
            // false so the dispatcher moves on.
            Logger.log("ssp_download", "download by ov browser fail!", e);
            return false;
        }
    }
}
