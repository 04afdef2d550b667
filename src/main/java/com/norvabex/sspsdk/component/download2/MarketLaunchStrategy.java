package com.norvabex.sspsdk.component.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.VendorUtils;

/**
 * 跳转应用商城下载策略
 */
public final class MarketLaunchStrategy extends BaseLaunchStrategy {

    protected MarketLaunchStrategy(int type) {
        super(type);
    }

    public final DownloadResult resolve(DownloadRequest request) {
        DownloadResult result = new DownloadResult();
        result.targetPackage =
                // vivo
                (VendorUtils.getVendor() == 2 ? "com.bbk.appstore" :
                // oppo
                (VendorUtils.getVendor() == 3 ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "com.heytap.market" : "com.oppo.market") :
                // 华为
                (VendorUtils.getVendor() == 1 ? "com.huawei.appmarket" :
                // 小米，其他品牌为 null
                (VendorUtils.getVendor() == 4 ? "com.xiaomi.market" : null))));

        // The request key is the package id that goes into the market link.
        result.appPackage = request.getKey();
        result.success = !TextUtils.isEmpty(result.appPackage) && AppInstallUtils.isAppInstalled(result.targetPackage);

        return result;
    }

    public final boolean launch(DownloadResult result) {
        return launchMarket(this.context, result.targetPackage, result.appPackage);
    }

    private static boolean launchMarket(Context context, String marketPackage, String appKey) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appKey);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(marketPackage);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // A missing market or a failed start returns false, letting the dispatcher try the
            // next strategy.
            Logger.log("ssp_download", "launcherMarket: ", e);
            return false;
        }
    }
}
