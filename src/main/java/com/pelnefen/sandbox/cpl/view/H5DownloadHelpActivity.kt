/*
 * Shows a web page in a WebView and watches it for an APK download link. The link can come from
 * the WebView's download callback or from HTML passed to the getDocument bridge method. Either
 * path posts an h5_download_h5 event on the default EventBus, with the URL in a Bundle, and then
 * closes the activity. initWebView sets up the client, settings, bridge and download listener
 * before it loads the "url" extra that start supplies.
 */
package com.pelnefen.sandbox.cpl.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelnefen.sandbox.cpl.R
import com.pelnefen.sandbox.cpl.event.YwSDK_EventBusEntity
import com.pelnefen.sandbox.cpl.util.SdkLog
import com.galrenex.leto.game.base.main.BaseActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.leto_cpl_activity_h5_download_help.*

import org.greenrobot.eventbus.EventBus

class H5DownloadHelpActivity : BaseActivity() {
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
         * launch this screen.
         */
        fun start(context: Context, url:String) {
            val i = Intent(context, H5DownloadHelpActivity::class.java)
            i.putExtra("url", url)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.leto_cpl_activity_h5_download_help)
        browser_back.setOnClickListener {
            finish()
        }
        initWebView()
    }
    private fun initWebView() {
        // The client is installed before the first loadUrl, so the first page start already shows
        // the progress bar and link handling applies.
        initWebViewClient()
        web_view.requestFocusFromTouch()
        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.mediaPlaybackRequiresUserGesture = false

        // Fixes text at 100 percent, so page text does not scale with other zoom factors.
        webSettings.textZoom = 100
        // 支持缩放，默认为true。
        webSettings.setSupportZoom(true)
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = true
        // 扩大比例的缩放
        webSettings.useWideViewPort = true
        // 自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        // 8 * 1024 * 1024 gives 8,388,608 bytes of application cache, stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024)
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // The strict comparison turns on compatibility mixed-content loading only from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Page scripts can reach JsBridge as the global object android, for example by calling
        // android.getDocument(html).
        web_view.addJavascriptInterface(JsBridge(), "android")
        // The download is not performed here. Its URL is posted as the same event the bridge
        // sends, and the activity then closes.
        web_view.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            SdkLog.log("  H5DownloadActivity url = " + url + " ")
            val bundle = Bundle()
            bundle.putString("url", url)
            val entity = YwSDK_EventBusEntity("h5_download_h5", bundle)
            EventBus.getDefault().post(entity)
            finish()
        }
        val url = intent.getStringExtra("url")
        val vHeaders = HashMap<String, String>()
        web_view.loadUrl(url, vHeaders)
    }

    private fun initWebViewClient() {
        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Page callbacks can still arrive after either download path has called finish(),
                // so the bar is only changed while the activity is alive.
                if (!isFinishing) {
                    myProgressBar.visibility = View.GONE
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (!isFinishing) {
                    myProgressBar.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                view?.settings?.javaScriptEnabled = true //支持js
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // isNetworkUrl accepts http and https, and those URLs reload in this WebView. Any
                // other scheme goes to an ACTION_VIEW intent, and a failure such as no matching
                // app is only printed. Both branches return true, so the WebView never loads the
                // URL by itself.
                return if (URLUtil.isNetworkUrl(url)) {
                    val vHeaders = HashMap<String, String>()
                    view?.loadUrl(url, vHeaders)
                    true
                } else {
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        this@H5DownloadHelpActivity.startActivity(intent)
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
            }
        }
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun getDocument(html: String) {
            try {
                if (html.contains("\"apkUrl\"")) {
                    val itemIndex = html.indexOf("\"apkUrl\"")
                    val startIndex = itemIndex + ("\"apkUrl\"").length + 2
                    val endIndex = html.indexOf("\"", startIndex)
                    val url = html.substring(startIndex, endIndex)
                    // An empty value between the quotes posts nothing.
                    if ("" != url) {
                        postDownloadUrl(url)
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }

        fun postDownloadUrl(url: String) {
            // JavascriptInterface methods run on a WebView background thread, so the post and
            // finish() are moved to the UI thread.
            runOnUiThread(object : Runnable {
                override fun run() {
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    val entity = YwSDK_EventBusEntity("h5_download_h5", bundle)
                    EventBus.getDefault().post(entity)
                    this@H5DownloadHelpActivity.finish()
                }
            })
        }
    }
}
