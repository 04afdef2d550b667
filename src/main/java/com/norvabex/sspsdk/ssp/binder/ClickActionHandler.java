/*
 * Turns a click on an ad into an action and returns a code for the branch taken. handleClick
 * branches on the ad's material. Default ads open a detail page; direct-download ads open the
 * installed app, queue an APK download or fall back to the detail page; deeplink ads open the
 * deeplink or fall back. openDetailPage builds the web-view data bean and starts the detail-page
 * activity. The codes are 0 for negative-area clicks, 1 for the detail-page path, 2 for a queued
 * download, 4 for an opened deeplink, 8 for an opened app and -1 for other materials.
 */
package com.norvabex.sspsdk.ssp.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.download2.DownloadRequest;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.download.DownloadManager2;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;

public final class ClickActionHandler {
    public static int handleClick(Context context, AdInfo2 info, ClickBean clickBean) {
        ClickArea clickArea = clickBean.getClickArea();
        if (ClickArea.NEGATIVE == clickArea) {
            // Negative-area clicks return before any ad data is read.
            return 0;
        }

        String clickAreaName = clickArea.name();
        AdMaterial material = info.getMaterial();
        // optString returns "" when "detailPage" is missing, so an absent URL is treated as empty.
        String url = info.getExtra().optString("detailPage");

        if (AdMaterial.DEFAULT.equals(material)) {
            // Returns 1 whether or not the page opened, because openDetailPage's result is not
            // checked.
            openDetailPage(context, url, info);
            return 1;
        }

        if (AdMaterial.DIRECT_DOWNLOAD.equals(material)) {
            String packageName = clickBean.getExtraInfo();
            // The click bean's package name takes priority over the ad's "apkName".
            if (TextUtils.isEmpty(packageName)) {
                packageName = info.getExtra().optString("apkName");
            }

            // An installed app is opened instead of downloaded again.
            if (AppInstallUtils.isInstalled(packageName)) {
                AppInstallUtils.openApp(context, packageName);
                return 8;
            }

            boolean willDownload = false;

            if (SdkSettings.isQcAppId()) {
                // "qc_" apps download on the first click, or on a button-area click when the play
                // type is 3 or on the second click. For example, a second click on a graphic area
                // goes to the detail page.
                willDownload = clickBean.getClickCount() == 1 || (clickAreaName.endsWith(ClickArea.BUTTON.name())
                        && (info.getPlayType() == 3 || clickBean.getClickCount() == 2));
            } else {
                // Other apps download on the first click, on any area whose name ends with BUTTON,
                // or on a graphic-area click when there is no detail URL.
                willDownload = clickBean.getClickCount() == 1 || clickAreaName.endsWith(ClickArea.BUTTON.name())
                        || (StringUtils2.isEmpty(url) && clickAreaName.endsWith(ClickArea.GRAPHIC.name()));
            }

            if (willDownload) {
                // The download task is identified by package name (as title), ad id and source.
                DownloadRequest task = new DownloadRequest.DownloadRequestBuilder().setTitle(packageName)
                        .setAdId(info.getAdId())
                        .setSource(info.getSource())
                        .build();
                DownloadManager2.getInstance().addApkDownloadTask(task);
                return 2;
            }

            openDetailPage(context, url, info);
            return 1;
        } else if (AdMaterial.DEEPLINK.equals(material)) {
            String packageName = info.getExtra().optString("apkName");
            String deeplinkUrl = info.getExtra().optString("deeplink");

            // The deeplink is tried only when it is non-empty and the package is installed;
            // otherwise, or if opening fails, the detail page is used.
            boolean shouldOpenApp = !StringUtils2.isEmpty(deeplinkUrl) && AppInstallUtils.isInstalled(packageName);
            if (shouldOpenApp && AppInstallUtils.openDeeplink(context, deeplinkUrl, packageName)) {
                return 4;
            }

            openDetailPage(context, url, info);
            return 1;
        }

        // Materials other than the three handled above perform no action.
        return -1;
    }

    private static boolean openDetailPage(Context context, String url, AdInfo2 info) {
        // With no URL nothing is started.
        if (StringUtils2.isEmpty(url)) {
            return false;
        }

        Intent intent = new Intent();
        // Uses the application context, so the new-task flag below is needed: starting an activity
        // from a non-activity context requires it.
        intent.setClass(context.getApplicationContext(), QyDetailPageActivityNew.class);
        intent.setAction("android.intent.action.VIEW");

        QyWebViewDataBean webViewDataBean = new QyWebViewDataBean();
        webViewDataBean.setUrl(url);
        webViewDataBean.init();

        if (AdMaterial.DIRECT_DOWNLOAD.equals(info.getMaterial())) {
            // Login is required for direct downloads except for "qc_" apps.
            webViewDataBean.setLoginRequired(!SdkSettings.isQcAppId());
            webViewDataBean.setCodeId(info.getAdId());
            webViewDataBean.markDirectDownload();
        }

        webViewDataBean.setTitle(info.getTitle());
        webViewDataBean.setPageType(info.getPageType());
        webViewDataBean.setSource(info.getSource());
        webViewDataBean.setApkName(info.getExtra().optString("apkName"));

        intent.putExtra("dataBean", webViewDataBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Launch failures are logged and reported as false instead of propagating.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e("ssp_clickAction", "open Web view: ", e);
        }

        return false;
    }
}
