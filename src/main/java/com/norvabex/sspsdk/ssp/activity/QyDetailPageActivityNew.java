package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvabex.sspsdk.component.download2.DownloadRequest;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.ssp.download.DownloadManager2;

/**
 * An ad's landing page ("dataBean": QyWebViewDataBean) in a WebView; on a direct-download ad a
 * download the page starts goes to the SDK's APK download for the ad.
 */
public class QyDetailPageActivityNew extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final QyWebViewDataBean bean = (QyWebViewDataBean) getIntent().getSerializableExtra("dataBean");
        if (bean == null) {
            finish();
            return;
        }
        setTitle(bean.getTitle());
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (bean.isDirectDownload()) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                            .setAdId(bean.getCodeId()).setTitle(bean.getTitle()).build();
                    request.setUrl(url);
                    request.setTotalSize(contentLength);
                    if (bean.getApkName() != null && !bean.getApkName().isEmpty()) {
                        request.setApkName(bean.getApkName());
                    }
                    DownloadManager2.addApkDownloadTask(request);
                }
            });
        }
        setContentView(webView);
        webView.loadUrl(bean.getUrl());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
