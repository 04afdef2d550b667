/*
 * Hosts a WebView page that runs app download, install and sandbox-launch tasks, bridging
 * JavaScript calls into native code and reporting status back into the page. Companion launchers
 * build a start URL from the environment base plus a query and store it in the "url" extra.
 * setupWebView reads that extra and loads the page. The page calls methods on the bridge
 * registered as "android", and the download-related calls end in handleDownloadInfo, which fills
 * or creates gameModel and passes it to LetoSandBox.startApkApp. EventBus events come back through
 * onEvent and onSandBoxAppEvent, which turn them into callJavascript calls; onDestroy undoes the
 * EventBus, receiver and executor setup.
 */
package com.pelnefen.sandbox.cpl.view.web

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.pelnefen.sandbox.cpl.R
import com.pelnefen.sandbox.cpl.SdkConfig2
import com.pelnefen.sandbox.cpl.YwSDK_MyInstalledReceiver
import com.pelnefen.sandbox.cpl.bean.YwSDK_DownloadInfo
import com.pelnefen.sandbox.cpl.event.YwSDK_EventBusEntity
import com.pelnefen.sandbox.cpl.util.EquipmentHelper
import com.pelnefen.sandbox.cpl.util.MediaPathResolver
import com.pelnefen.sandbox.cpl.util.PrefsUtils
import com.pelnefen.sandbox.cpl.util.SdkLog
import com.pelnefen.sandbox.cpl.util.UsageStatsUtils
import com.pelnefen.sandbox.cpl.view.H5DownloadHelpActivity
import com.pelnefen.sandbox.wrap.LetoSandBox
import com.galrenex.leto.game.base.LetoComponent
import com.galrenex.leto.game.base.LetoEvents
import com.galrenex.leto.game.base.bean.GameModel
import com.galrenex.leto.game.base.dot.ThirdDotManager
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent
import com.galrenex.leto.game.base.http.SdkApi
import com.galrenex.leto.game.base.login.LoginManager
import com.galrenex.leto.game.base.main.BaseActivity
import com.galrenex.leto.game.base.trace.LetoTrace
import com.galrenex.leto.game.base.utils.DensityUtil
import com.galrenex.leto.game.base.utils.DeviceUtil
import com.galrenex.leto.game.base.utils.ToastUtil
import com.galrenex.leto.game.base.view.BaseDownloadFloat

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.leto_cpl_activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YwSDK_WebActivity : BaseActivity() {
    /**
     * Holds the callback handed over by onShowFileChooser until onActivityResult delivers the
     * chosen file or null to it.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * These three flags are set to true together, and only when all three permissions were already
     * granted at startup.
     */
    private var permissionReadStorage = false
    private var permissionWriteStorage = false
    private var permissionReadPhoneState = false
    /**
     * Created at the end of onCreate; onPause, onResume and onDestroy forward their lifecycle
     * calls to it when it is non-null.
     */
    var downloadFloat: BaseDownloadFloat? = null

    var tag = "YwSDK"

    /**
     * Set from the "gameModel" extra, which only startWebActivityForGameType supplies, so it can
     * start out null. handleDownloadInfo creates it if it is null. onSandBoxAppEvent drops events
     * whose package does not match its packagename.
     */
    var gameModel: GameModel? = null
    /**
     * Last progress value taken from an "upload_progress" event or from sandbox action 1; the page
     * reads it through getDownloadProgress.
     */
    private var downloadProgress = 0 //进度
    /**
     * Raw JSON from the last startDownloadTask call; the "h5_download_h5" event parses it again so
     * it can swap in a new download URL.
     */
    private var downloadInfoJson: String? = null
    private val javascriptPrefix = "javascript:" //js调用
    /**
     * Registered in registerPackageReceiver and unregistered in onDestroy; both calls must stay
     * paired, because unregistering a receiver that was never registered throws.
     */
    private val mMyInstalledReceiver = YwSDK_MyInstalledReceiver()
    /**
     * Single-thread pool created on first access; shutdownExecutor stops it in onDestroy.
     */
    private val mExecutorService: ExecutorService by lazy { Executors.newFixedThreadPool(1) }

    /**
     * setContentView must come before setupWebView, because web_view and loading come from that
     * layout. The EventBus registration and the package receiver set up here are both released in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the content is laid out under the status bar and the status bar
            // icons are drawn dark.
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        //设置布局
        setContentView(R.layout.leto_cpl_activity_web)
        //注册EventBus
        EventBus.getDefault().register(this)
        //初始化WebView
        setupWebView()
        //注册app安装卸载广播
        registerPackageReceiver()
        //请求手机权限
        requestPhonePermissions()
        //下载悬浮框
        downloadFloat = LetoComponent.getDownloadFloatView(
            this, 0, 0, 0,
            DensityUtil.dip2px(this, 49f)
        )
    }

    /**
     * 初始化WebView
     */
    private fun setupWebView() {
        // Clients are attached first so that the loadUrl call at the end of this method already
        // goes through them.
        setupWebClients()
        web_view.requestFocusFromTouch()

        //设置webview基础属性
        val mwebSetting = web_view.settings
        // JavaScript must be on for the "android" bridge to work. The bridge methods are then
        // callable as window.android.<name> from any page loaded in this WebView.
        mwebSetting.javaScriptEnabled = true
        web_view.addJavascriptInterface(WebJsBridge(), "android")
        mwebSetting.pluginState = WebSettings.PluginState.ON
        mwebSetting.mediaPlaybackRequiresUserGesture = false //语音图片自动播放
        // A text zoom of 100 keeps page text at its own size whatever the system font scale is.
        mwebSetting.textZoom = 100
        mwebSetting.setSupportZoom(true)
        mwebSetting.builtInZoomControls = true
        // A wide viewport combined with overview mode zooms the page out so that it fits the
        // screen width.
        mwebSetting.useWideViewPort = true
        mwebSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mwebSetting.loadWithOverviewMode = true
        mwebSetting.domStorageEnabled = true
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache, stored under the app's cache directory.
        mwebSetting.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        val appCachePath = applicationContext.cacheDir.absolutePath
        mwebSetting.setAppCachePath(appCachePath)
        mwebSetting.allowFileAccess = true
        mwebSetting.setAppCacheEnabled(true)
        mwebSetting.javaScriptCanOpenWindowsAutomatically = true
        // The check is strictly greater than LOLLIPOP, so API 21 keeps the WebView default.
        // Compatibility mode lets some http subresources load inside https pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mwebSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //设置下载监听
        web_view.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        val realUrl = intent.getStringExtra("url")
        // Stays null unless the launcher was startWebActivityForGameType.
        gameModel = intent.getSerializableExtra("gameModel") as GameModel?
        LetoTrace.d("realUrl = $realUrl")
        val extraHeaders = HashMap<String, String>()
        web_view.loadUrl(realUrl, extraHeaders)
    }

    /**
     * 设置Webview监听
     */
    private fun setupWebClients() {
        //设置WebViewClient
        web_view.setWebViewClient(object : WebViewClient() {
            // onPageStarted shows the loading view and onPageFinished hides it. The isFinishing
            // checks skip view updates once the activity is closing.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isFinishing) {
                    loading.visibility = View.GONE
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (!isFinishing) {
                    loading.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                view?.settings?.javaScriptEnabled = true
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error)
            }

            // Serves the bundled asset copies of vant.min.js and vue.min.js in place of network
            // fetches. Matching uses a substring test, so a URL ending in "vue.min.js?v=2" is also
            // served from the assets, and vant is tested first. If opening the asset throws
            // IOException, the request falls back to the default handling, which loads it from the
            // network.
            override fun shouldInterceptRequest(
                view: WebView?,
                url: String
            ): WebResourceResponse? {
                return if (url.contains("vant.min.js")) {
                    try {
                        WebResourceResponse(
                            "application/x-javascript",
                            "utf-8",
                            assets.open("vant.min.js")
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        super.shouldInterceptRequest(view, url)
                    }
                } else if (url.contains("vue.min.js")) {
                    try {
                        WebResourceResponse(
                            "application/x-javascript",
                            "utf-8",
                            assets.open("vue.min.js")
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        super.shouldInterceptRequest(view, url)
                    }
                } else {
                    super.shouldInterceptRequest(view, url)
                }
            }

            // Returns true on every path, so the WebView never navigates by itself. http(s) links
            // whose host matches the start or default host are loaded here. Anything else, such as
            // another host or a non-http scheme, goes to ACTION_VIEW, and a failure to open it is
            // only printed.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (URLUtil.isNetworkUrl(url) && isStartHost(url)) {
                    val extraHeaders = HashMap<String, String>()
                    view?.loadUrl(url, extraHeaders)
                    true
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                }
            }
        })

        //回调WebChrommeClient
        web_view.setWebChromeClient(object : WebChromeClient() {
            // For Android 5.0+
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true commits to answering the callback later; onActivityResult does
                // this for request code 2 and sends null otherwise.
                fileCallback = filePathCallback
                openImageChooser()
                return true
            }
        })
    }

    //只在起始页面所在域名内使用当前WebView
    private fun isStartHost(url: String?): Boolean {
        // Returns false for a null URL or one without a parsable host. If the "url" extra is
        // missing, startHost is null and only the default host can match. The comparison ignores
        // case.
        val host = Uri.parse(url ?: return false).host ?: return false
        val startHost = Uri.parse(intent.getStringExtra("url") ?: "").host
        val defaultHost = Uri.parse(defaultUrl).host
        return host.equals(startHost, ignoreCase = true) || host.equals(defaultHost, ignoreCase = true)
    }

    //Web页面选择本地文件
    private fun openImageChooser() {
        // Restricts the chooser to openable image content. Request code 2 must match the check in
        // onActivityResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*" //可替换为任意类型
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 2)
    }

    /**
     * 注册app安装卸载广播
     */
    private fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package added and removed broadcasts carry package: data URIs, so without this scheme
        // the filter would match neither action.
        intentFilter.addDataScheme("package")
        registerReceiver(mMyInstalledReceiver, intentFilter)
    }

    /**
     * 请求手机权限
     */
    private fun requestPhonePermissions() {
        // The flags are set only when all three permissions are already granted; otherwise all
        // three are requested together under request code 1.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionReadStorage = true
            permissionWriteStorage = true
            permissionReadPhoneState = true
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 1
            )
        }
    }

    /**
     * H5调用js传递数据
     */
    private inner class WebJsBridge {
        @JavascriptInterface
        fun getOaid(): String {
            return ""
        }

        /**
         * 获取imei
         */
        @JavascriptInterface
        fun getImei(): String {
            // Fetches the IMEI twice, once for the log and once for the return value.
            LetoTrace.d("getImei = " + EquipmentHelper.infoUtils.getImei(this@YwSDK_WebActivity))
            return EquipmentHelper.infoUtils.getImei(this@YwSDK_WebActivity)
        }

        /**
         * 获取所有imei
         */
        @JavascriptInterface
        fun getImeiAll(): String {
            return ""
        }

        /**
         * 获取androidId
         */
        @JavascriptInterface
        fun getAndroidId(): String? {
            return EquipmentHelper.infoUtils.getAndroidId(this@YwSDK_WebActivity)
        }

        /**
         * 获取随机UUId
         */
        @JavascriptInterface
        fun getUUid(): String? {
            return EquipmentHelper.infoUtils.uuid
        }

        /**
         * 判断是否安装该应用
         */
        @JavascriptInterface
        fun isInstall(packageName: String): Boolean {
            // Delegates the install check to LetoSandBox.installedApkGame for the given package
            // name.
            return LetoSandBox.installedApkGame(this@YwSDK_WebActivity, packageName)
        }

        /**
         * 通过包名启动应用
         */
        @JavascriptInterface
        fun launchAppByPackageName(packageName: String): Boolean {
            // Only logs and reports true; no app is started here.
            LetoTrace.d("launchAppByPackageName")
            return true
        }

        /**
         * 页面关闭Webview
         */
        @JavascriptInterface
        fun closeCurrentUI() {
            // Closes the activity from the bridge thread; onDestroy then releases the
            // registrations.
            this@YwSDK_WebActivity.finish()
        }

        /**
         * 开始下载任务
         */
        @JavascriptInterface
        fun startDownloadTask(data: String, action: String) {
            // The raw JSON is saved before parsing so a later "h5_download_h5" event can reuse it.
            // With downloadMethod 0, the info goes straight to handleDownloadInfo. Any other value
            // looks up a stored link keyed by packageName: if it is empty, the help page opens
            // with downloadUrl; otherwise handleDownloadInfo runs. The stored value only picks the
            // branch, and the URL passed on is still the one from data.
            LetoTrace.d("startDownloadTask action = $action , data = $data")
            downloadInfoJson = data
            val downloadInfo = Gson().fromJson(data, YwSDK_DownloadInfo::class.java)
            if (downloadInfo.downloadMethod == 0) { //mgc
                handleDownloadInfo(downloadInfo)
            } else { //h5
                val h5DownloadLink =
                    PrefsUtils.get(this@YwSDK_WebActivity, downloadInfo.packageName, "") as String
                if (TextUtils.isEmpty(h5DownloadLink)) {
                    H5DownloadHelpActivity.start(this@YwSDK_WebActivity, downloadInfo.downloadUrl)
                } else {
                    handleDownloadInfo(downloadInfo)
                }
            }
        }

        /**
         * 获取下载进度
         */
        @JavascriptInterface
        fun getDownloadProgress(): Int {
            // Holds the number from the last progress event; status events only tell the page to
            // come and read it.
            return downloadProgress
        }

        /**
         * 安装应用
         */
        @JavascriptInterface
        fun installApp(data: String) {
            LetoTrace.d("installApp data = $data")
            // installApp and startSandBoxApp take the same path as startDownloadTask with method
            // 0: parse the JSON, then call handleDownloadInfo.
            val downloadInfo = Gson().fromJson(data, YwSDK_DownloadInfo::class.java)
            handleDownloadInfo(downloadInfo)
        }

        /**
         * 卸载应用
         */
        @JavascriptInterface
        fun uninstallApplication(packageName: String) {
            LetoTrace.d("uninstallApplication data = $packageName")
            // Removal is delegated to LetoSandBox.uninstallApp with the package name as given.
            LetoSandBox.uninstallApp(packageName)
        }

        /**
         * 当前webview打开第三方app
         */
        @JavascriptInterface
        fun checkOtherAppIsOpen(packageName: String, open: Boolean) {}

        /**
         * 系统浏览器打开url
         */
        @JavascriptInterface
        fun openSystemBrowser(url: String) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK makes the browser start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        /**
         * 开始启动沙盒app
         */
        @JavascriptInterface
        fun startSandBoxApp(data: String) {
            SdkLog.logger.log("startSandBoxApp data = $data")
            val downloadInfo = Gson().fromJson(data, YwSDK_DownloadInfo::class.java)
            handleDownloadInfo(downloadInfo)
        }

        /**
         * 获取应用列表
         */
        @JavascriptInterface
        fun getAppInfos(): String {
            // Returns the toString() of whatever getAppInfos produces.
            return EquipmentHelper.infoUtils.getAppInfos(this@YwSDK_WebActivity).toString()
        }

        /**
         * 获取设备信息
         */
        @JavascriptInterface
        fun getDevicesInfo(): String {
            return EquipmentHelper.infoUtils.getDevicesInfo(this@YwSDK_WebActivity)
        }

        /**
         * 开启监听应用使用时长的权限
         */
        @JavascriptInterface
        fun openUsageStatsPermission(): Boolean {
            // The usage-access settings screen is only opened on API 22 and above; lower levels
            // return true without opening anything. False comes back only when no activity handles
            // the settings intent. True means the screen was opened, not that access was granted.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    return false
                }
                true
            } else true
        }

        /**
         * 检测权限并且获取应用使用时长
         */
        @JavascriptInterface
        fun checkUsageStatsPermission(): Boolean {
            // Reports whether usage-stats access is currently available, as decided by
            // UsageStatsUtils.
            return UsageStatsUtils.checkPermission(this@YwSDK_WebActivity)
        }

        @JavascriptInterface
        fun getForceUserTime(packageName: String): Long {
            // Returns the usage time that UsageStatsUtils reports for the given package.
            return UsageStatsUtils.getUsageTime(this@YwSDK_WebActivity, packageName)
        }

        /**
         * 清理下载的apk缓存文件
         */
        @JavascriptInterface
        fun clearApkCache() {
            // downloadPath is a lateinit in the companion, so it must be assigned before this
            // runs.
            if (TextUtils.isEmpty(downloadPath)) {
                return
            }
            val downloadFile = File(downloadPath)
            if (downloadFile.exists() && downloadFile.isDirectory) {
                // Only entries directly inside the directory are removed. File.delete fails on a
                // subdirectory that is not empty, and the return values are ignored.
                for (file in downloadFile.listFiles()) {
                    file.delete()
                }
            }
        }

        /**
         * 获取LoadUrl
         */
        @JavascriptInterface
        fun getLoadUrl(): String {
            // Returns the companion's loadingUrl, which the launchers set to the base URL plus
            // query without the extra parameters or the fragment.
            return loadingUrl.toString()
        }

        /**
         * 提现成功回调
         */
        @JavascriptInterface
        fun onWithDrawSuccess() {
            // The withdraw listener is notified only if one is registered; the toast is shown in
            // every case.
            SdkLog.logger.log("onWithDrawSuccess")
            if (LetoEvents.getLetoCplWithdrawListener() != null) {
                LetoEvents.getLetoCplWithdrawListener().onWithDraw()
            }
            ToastUtil.show(this@YwSDK_WebActivity, "提现成功～～")
        }
    }

    /**
     * shutdown lets a queued task finish, and if the pool has not ended after 3000 ms, shutdownNow
     * interrupts it. Any exception, including an interrupt while waiting, also forces shutdownNow.
     * The call comes from onDestroy, so the main thread can wait up to 3 seconds here.
     */
    private fun shutdownExecutor() {
        try {
            mExecutorService.shutdown()
            if (!mExecutorService.awaitTermination(
                    3000L,
                    TimeUnit.MILLISECONDS
                )
            ) {
                mExecutorService.shutdownNow()
            }
        } catch (ex: Exception) {
            mExecutorService.shutdownNow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            val selectedImageUri = intent?.data
            var selectedImagePath: String? = null
            if (selectedImageUri != null) {
                selectedImagePath = MediaPathResolver.getPath(this, selectedImageUri)
            }
            if (selectedImagePath == null) {
                if (fileCallback != null) {
                    fileCallback!!.onReceiveValue(null)
                }
            } else {
                if (fileCallback != null) {
                    fileCallback!!.onReceiveValue(
                        arrayOf(
                            Uri.fromFile(
                                File(
                                    selectedImagePath
                                )
                            )
                        )
                    )
                }
            }
        } else {
            if (fileCallback != null) {
                fileCallback!!.onReceiveValue(null)
            }
        }
    }

    /**
     * Releases everything set up in onCreate: the executor, the EventBus subscription, the package
     * receiver and the download float.
     */
    override fun onDestroy() {
        super.onDestroy()
        shutdownExecutor()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(mMyInstalledReceiver)
        if (downloadFloat != null) {
            downloadFloat!!.destroy()
        }
    }

    /**
     * POSTING mode runs this on the thread that posted the event. callJavascript still reaches the
     * UI through web_view.post, but handleDownloadInfo runs directly on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(entityYwSDK: YwSDK_EventBusEntity) {
        when (entityYwSDK.msg) {
            "h5_download_h5" -> {
                // This only works after a startDownloadTask call has set downloadInfoJson. The new
                // URL replaces the download URL and is saved under the package name, so the next
                // startDownloadTask for that package skips the help page.
                val url = entityYwSDK.data.getString("url")
                if (downloadInfoJson != null && !TextUtils.isEmpty(url)) {
                    val downloadInfo =
                        Gson().fromJson(downloadInfoJson, YwSDK_DownloadInfo::class.java)
                    downloadInfo.downloadUrl = url!!
                    PrefsUtils.put(this@YwSDK_WebActivity, downloadInfo.packageName, url)
                    handleDownloadInfo(downloadInfo)
                }
            }

            "upload_progress" -> {
                // Only the number is stored; the page gets a "start" status and then reads the
                // value through getDownloadProgress.
                downloadProgress = entityYwSDK.data.getInt("progress")
                println("download update progress = $downloadProgress ")
                callJavascript("download_result", "start", "")
            }

            "package_added" -> {
                val packageName = entityYwSDK.data.getString("add_package")
                // The page is told "installed" without the package name.
                callJavascript("download_result", "installed", "")
            }

            "package_remove" -> {
                val packageName = entityYwSDK.data.getString("add_package")
                callJavascript(
                    "download_result",
                    "uninstalled",
                    ""
                )
            }

            "download_finish" -> {

                println("download finish ")
                // download_result("success","") is sent with no package name.
                callJavascript("download_result", "success", "")
            }

            else -> {}
        }
    }

    /**
     * Once SdkConfig2.isSdkInitialized() returns true, back closes the activity at once, whatever
     * the page history. Otherwise it steps back in the WebView history when possible and falls
     * through to the default handling when it is not.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SdkConfig2.isSdkInitialized()) {
                finish()
                return true
            } else {
                if (web_view.canGoBack()) {
                    web_view.goBack()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // resumed is a companion field shared by every instance, so the most recent onPause or
        // onResume from any instance decides isActivityResumed.
        resumed = false
        // Reports the pause to ThirdDotManager, matching the resume call in onResume.
        ThirdDotManager.sendUMengOnPause(this)
        if (downloadFloat != null) {
            downloadFloat!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        ThirdDotManager.sendUMengOnResume(this)
        if (downloadFloat != null) {
            downloadFloat!!.onResume()
        }
    }

    /**
     * 沙盒事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSandBoxAppEvent(event: LetoSandBoxAppEvent?) {
        // Runs on the main thread. Events are dropped unless gameModel exists and its packagename
        // equals the event's. The mapping is: actions 0 and 1 give "start" (1 also stores the
        // progress), 2 gives "success", 4 "install", 5 "installed", 6 "install_fail", and 7, 8 and
        // 9 give launch_sand_box launch_start, launch_end and launch_fail. Any other action, such
        // as 3, sends nothing.
        LetoTrace.d("recv sandbox event data = " + Gson().toJson(event))
        if (gameModel == null) {
            return
        }
        if (event != null && event.get_gameModel() != null && gameModel!!.packagename.equals(
                event.get_gameModel().packagename
            )
        ) {
            when (event.get_action()) {
                1 -> {
                    downloadProgress = event.get_progress()
                    val progressMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "start",
                        progressMethod
                    )
                }

                0 -> {
                    val startDownLoadMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "start",
                        startDownLoadMethod
                    )
                }

                2 -> {
                    val successDownLoadMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "success",
                        successDownLoadMethod
                    )
                }

                4 -> {
                    val installMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "install",
                        installMethod
                    )
                }

                5 -> {
                    val installedMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "installed",
                        installedMethod
                    )
                }

                6 -> {
                    val installFailMethod = event.get_message()
                    callJavascript(
                        "download_result",
                        "install_fail",
                        installFailMethod
                    )
                }

                7 -> {
                    val launchSandStartMethod = event.get_message()
                    callJavascript(
                        "launch_sand_box",
                        "launch_start",
                        launchSandStartMethod
                    )
                }

                8 -> {
                    val launchSandEndMethod = event.get_message()
                    callJavascript(
                        "launch_sand_box",
                        "launch_end",
                        launchSandEndMethod
                    )
                }

                9 -> {
                    val launchSandFailMethod = event.get_message()
                    callJavascript(
                        "launch_sand_box",
                        "launch_fail",
                        launchSandFailMethod
                    )
                }
            }
        }
    }

    /**
     * 调用webview的js
     * method string
     */
    fun callJavascript(methodName: String, status: String?, message: String) {
        // Builds name("status","message") and evaluates it on the UI thread, so any thread may
        // call this. For example, ("download_result","installed","") gives
        // javascript:download_result("installed",""). A null status produces name() and drops the
        // message. Values are placed inside double quotes without escaping, so they must not
        // contain quotes or backslashes. The leading "javascript:" is parsed by JavaScript as a
        // statement label, so the call still runs.
        web_view.post {
            val stringBuilder = StringBuilder()
            stringBuilder.append(javascriptPrefix)
            stringBuilder.append(methodName)
            stringBuilder.append("(")
            if (status != null) {
                stringBuilder.append("\"$status\"")
                if (!TextUtils.isEmpty(message)) {
                    stringBuilder.append(",\"$message\"")
                } else {
                    stringBuilder.append(",\"\"")
                }
            }
            stringBuilder.append(")")
            LetoTrace.d("download evaluateJavascript string = $stringBuilder")
            web_view.evaluateJavascript(stringBuilder.toString(), null)
        }
    }

    /**
     * 判断下载或者安装
     */
    fun handleDownloadInfo(downloadInfo: YwSDK_DownloadInfo) {
        // An empty downloadUrl stops here, and nothing is started. When gameModel is null, a new
        // one is built with id set to stageId and classify set to 50. Otherwise the existing one
        // is updated in place, keeping its id and classify. Because gameModel stays set
        // afterwards, later calls update it, so the sandbox event filter follows the latest
        // package. Exceptions are only printed, and the page gets no error status.
        try {
            if (TextUtils.isEmpty(downloadInfo.downloadUrl)) {
                LetoTrace.i("downloadUrl:" + downloadInfo.downloadUrl + "downloadUrl为null")
                return
            }
            if (gameModel == null) {
                gameModel = GameModel()
                gameModel!!.setName(downloadInfo.appName)
                gameModel!!.setPackagename(downloadInfo.packageName)
                gameModel!!.setPackageurl(downloadInfo.downloadUrl)
                gameModel!!.setId(downloadInfo.stageId)
                gameModel!!.setYw_task_id(downloadInfo.stageId.toString())
                gameModel!!.classify = 50
                gameModel!!.setIcon(downloadInfo.appIcon)
                gameModel!!.setCpl(true)
                LetoSandBox.startApkApp(this, gameModel)
            } else {
                gameModel!!.setPackageurl(downloadInfo.downloadUrl)
                gameModel!!.setPackagename(downloadInfo.packageName)
                gameModel!!.setName(downloadInfo.appName)
                gameModel!!.setIcon(downloadInfo.appIcon)
                gameModel!!.setYw_task_id(downloadInfo.stageId.toString())
                gameModel!!.setCpl(true)
                LetoSandBox.startApkApp(this, gameModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * defaultUrl is computed once, when the companion is initialised. Later changes to
     * SdkApi.isTestServer, testUrl or the server property do not change it.
     */
    companion object {
        var prodUrl = "https://sandbox-prod.example?"
            private set
        var testUrl = "https://sandbox-test.example?"
        val defaultUrl = getEnvUrl()
        /**
         * Assigned by every launcher; reading it before any launcher has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var loadingUrl: String
        lateinit var downloadPath: String

        @JvmStatic
        fun getEnvUrl(): String {
            // SdkApi.isTestServer picks the test base or the production base.
            val url = if (SdkApi.isTestServer) {
                testUrl
            } else {
                prodUrl
            }
            // the setting minigame.server gives scheme, host and port; the rest of the base stays
            val server = System.getProperty(SdkApi.SERVER_PROPERTY)
            // A missing or empty property leaves the chosen base unchanged.
            if (server.isNullOrEmpty()) return url
            val rest = url.replaceFirst(Regex("^[a-z]+://[^/?#]*"), "")
            return server.trimEnd('/') + (if (rest.startsWith("/")) rest else "/$rest")
        }

        /**
         * Written by onPause and onResume, and read through isActivityResumed.
         */
        var resumed = false

        @JvmStatic
        val isActivityResumed: Boolean
            get() = resumed

        /**
         * 以游戏列表页启动沙盒
         */
        @JvmStatic
        fun startWebActivityDefault(context: Context) {
            // Type 5 selects the "/gameList/" route.
            startWebActivityByType(context, 5)
        }

        /**
         * 点击进度查询一次启动我们的沙盒
         *
         * @param context
         * @param detailType 详情页类型
         */
        @JvmStatic
        fun startWebActivityByType(context: Context, detailType: Int) {
            // The "#" starts the fragment, so the detail route comes after it and is not sent to
            // the server. For example, type 5 gives
            // base+query+"&androidId=A&mgcUserId=U&needLogin=1#/gameList/". Types 3, 4 and 5 have
            // their own routes, and every other value uses "/detailSimple/".
            val utmSource = "&needLogin=1#" //注入参数
            val mDetailUrl: String
            mDetailUrl = when (detailType) {
                3 -> "/cpaDetail/"
                4 -> "/detailMgc/"
                5 -> "/gameList/"
                else -> "/detailSimple/"
            }
            val query = SdkConfig2.buildQuery(context)
            // loadingUrl leaves out androidId, mgcUserId, needLogin and the fragment.
            loadingUrl = defaultUrl + query
            val intent = Intent(context, YwSDK_WebActivity::class.java)
            val realUrl = (defaultUrl + query + "&androidId=" + DeviceUtil.getAndroidId(context)
                    + "&mgcUserId=" + LoginManager.getUserId(context) + utmSource + mDetailUrl)
            intent.putExtra("url", realUrl)
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 启动沙盒Webview主页
         *
         * @param context
         */
        @JvmStatic
        fun startWebActivity(context: Context) {
            // Loads only base plus query, with no detail route in a fragment; the builder just
            // copies the URL.
            val intent = Intent(context, YwSDK_WebActivity::class.java)
            val builder = StringBuilder()
            val url =
                defaultUrl + SdkConfig2.buildQuery(context)
            loadingUrl = url
            builder.append(url)
            intent.putExtra("url", builder.toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 通过关卡ID传递并启动盒里面的CPA活动
         *
         * @param context
         * @param stageId 关卡ID
         */
        @JvmStatic
        fun startWebActivityForStage(context: Context, stageId: String) {
            // Uses detail type 4, the "/detailMgc/" route.
            startWebActivityForStageType(context, stageId, 4)
        }

        /**
         * 通过Activity传递并启动我们的沙盒
         *
         * @param context
         * @param url     要打开的页面地址
         */
        fun startWebActivityWithUrl(context: Context, url: String) {
            // The query is appended directly to the given url, so url must end at a point where
            // the query text can follow. loadingUrl still gets the default base, not this url.
            // isStartHost then accepts this url's host as well as the default host.
            val sb = StringBuilder()
            sb.append(url)
                .append(SdkConfig2.buildQuery(context))
            val intent = Intent(context, YwSDK_WebActivity::class.java)
            loadingUrl = defaultUrl + SdkConfig2.buildQuery(context)
            intent.putExtra("url", sb.toString())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 通过关卡ID传递并启动盒里面的CPA活动
         *
         * @param context
         * @param detailType 详情页类型
         */
        @JvmStatic
        fun startWebActivityForStageType(context: Context, stageId: String, detailType: Int) {
            val utmSource = "&needLogin=1#"
            val mDetailUrl: String
            mDetailUrl = when (detailType) {
                3 -> "/cpaDetail/"
                4 -> "/detailMgc/"
                5 -> "/gameList/"
                else -> "/detailSimple/"
            }
            val query = SdkConfig2.buildQuery(context)
            loadingUrl = defaultUrl + query
            val intent = Intent(context, YwSDK_WebActivity::class.java)
            // The stageId is placed after the route inside the fragment, and it is also put in the
            // "stageId" extra.
            val realUrl = (defaultUrl + query + "&androidId=" + DeviceUtil.getAndroidId(context)
                    + "&mgcUserId=" + LoginManager.getUserId(context) + utmSource + mDetailUrl + stageId)
            intent.putExtra("url", realUrl)
            intent.putExtra("stageId", stageId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 通过Activity传递并启动游戏
         *
         * @param context
         * @param gameModel 游戏类
         */
        @JvmStatic
        fun startWebActivityForGame(context: Context, gameModel: GameModel) {
            // Uses detail type 4, the "/detailMgc/" route.
            startWebActivityForGameType(context, gameModel, 4)
        }

        /**
         * 通过Activity传递并启动游戏
         *
         * @param context
         * @param gameModel 游戏类
         * @param detailType 详情页类型
         */
        @JvmStatic
        fun startWebActivityForGameType(context: Context, gameModel: GameModel, detailType: Int) {
            val utmSource = "&needLogin=1#"
            val mDetailUrl: String
            mDetailUrl = when (detailType) {
                3 -> "/cpaDetail/"
                4 -> "/detailMgc/"
                5 -> "/gameList/"
                else -> "/detailSimple/"
            }
            val query = SdkConfig2.buildQuery(context)
            loadingUrl = defaultUrl + query
            // The trimmed yw_task_id follows the route in the fragment and is also used for the
            // "stageId" extra.
            val realUrl = (defaultUrl + query + "&androidId=" + DeviceUtil.getAndroidId(context)
                    + "&mgcUserId=" + LoginManager.getUserId(context) + utmSource + mDetailUrl + gameModel.yw_task_id.trim())
            val intent = Intent(context, YwSDK_WebActivity::class.java)
            intent.putExtra("url", realUrl)
            intent.putExtra("stageId", gameModel.yw_task_id.trim())
            // Sent as a Serializable extra that setupWebView reads back. gameModel is therefore
            // set from the start, and sandbox events are filtered by its package right away.
            intent.putExtra("gameModel", gameModel)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
