/*
 * Holds process-wide SDK configuration in the private State singleton and exposes it through
 * static companion accessors. init fills appSecret, appId, mediaUserId and oaid from its
 * arguments. When those are empty it falls back to manifest meta-data and a generated user ID,
 * then marks the SDK initialized. buildQuery repeats the same fallbacks, computes an MD5 sign over
 * secret, appId, user ID and platform, and builds a query string from the current values. The
 * refresh methods reject empty input and overwrite fields without recomputing the sign, so a new
 * sign only appears on the next buildQuery call.
 */
package com.pelnefen.sandbox.cpl

import android.content.Context
import android.text.TextUtils

import com.pelnefen.sandbox.cpl.util.Md5Utils as MD5Utils
import com.pelnefen.sandbox.cpl.util.SdkLog

import com.galrenex.leto.game.base.login.LoginManager
import com.galrenex.leto.game.base.trace.LetoTrace
import com.galrenex.leto.game.base.utils.BaseAppUtil

/**
 * SDK 配置类，用于初始化、管理应用配置信息和设备标识信息。
 */
class SdkConfig2 {
    // 内部单例对象，保存配置状态
    private object State {
        internal var appSecret: String = ""
        internal var appId: String = ""
        internal var mediaUserId: String = ""
        /**
         * Read by refreshMediaUserId: a value at or below 2, including the default 0, triggers
         * onMediaUserIdRefreshed.
         */
        internal var loginLevel = 0
        internal var directClose = false
        internal var sdkInitialized = false
        internal var oaid = ""
        /**
         * No setter is shown, so this stays "1"; it is part of the sign content and is the query's
         * platform parameter.
         */
        internal var platform = "1"
        /**
         * 由 appSecret、appId、mediaUserId 和平台号计算出的签名
         */
        internal var sign: String = ""
        private var token: String? = null
    }

    companion object {

        /**
         * 初始化SDK
         */
        @JvmStatic
        fun init(application: Context, appSecret: String, appId: String, mediaUserId: String, oaid: String) {
            LetoTrace.d("init sdk = " + application)
            SdkConfig2.setAppSecret(appSecret)
            SdkConfig2.setAppId(appId)
            SdkConfig2.setMediaUserId(mediaUserId)
            // An empty oaid keeps any previously stored value instead of clearing it.
            if (!TextUtils.isEmpty(oaid)) {
                setOaid(oaid)
            }
            // Only an empty appId triggers the manifest fallback. In that case the appSecret
            // passed in is overwritten by the manifest value, and a given appId with an empty
            // appSecret gets no fallback secret.
            if (TextUtils.isEmpty(SdkConfig2.getAppId())) {
                val appId = BaseAppUtil.getMetaStringValue(application, "MGC_CPL_APP_ID")
                setAppId(appId)
                val appSecret = BaseAppUtil.getMetaStringValue(application, "MGC_CPL_SECRET_KEY")
                setAppSecret(appSecret)
            }
            // The generated ID fills mediaUserId so that computeSign, which needs a non-empty user
            // ID, can later produce a sign.
            if (TextUtils.isEmpty(SdkConfig2.getMediaUserId())) {
                //未提供时生成用户ID
                val userId = LoginManager.generateMgcMobile(application)
                setMediaUserId(userId)

            }
            // Set unconditionally, even if the fallbacks still left appId or appSecret empty.
            setSdkInitialized(true)
        }

        @JvmStatic
        fun release() {
            // Delegates to SdkLog.logger; no State field is reset here.
            SdkLog.logger.release()
        }
        /**
         * 是否已经完成初始化
         */
        fun isSdkInitialized(): Boolean {
            return SdkConfig2.State.sdkInitialized
        }

        fun getSign(): String {
            return State.sign
        }

        /**
         * 获取平台id
         */
        private fun getPlatform(): String {
            return State.platform
        }

        /**
         * 获取AppId
         */
        fun getAppId(): String {
            return State.appId
        }

        /**
         * 获取AppSecret
         */
        fun getAppSecret(): String {
            return State.appSecret
        }

        /**
         * 获取媒体用户ID
         */
        fun getMediaUserId(): String {
            return State.mediaUserId
        }

        /**
         * 获取登录级别
         */
        fun getLoginLevel(): Int {
            return State.loginLevel
        }

        /**
         * 是否直接关闭
         */
        fun isDirectClose(): Boolean {
            return State.directClose
        }

        /**
         * 获取当前设备的Oaid
         */
        fun getOaid(): String {
            return State.oaid
        }

        /**
         * 设置是否直接关闭
         */
        fun setDirectClose(directClose: Boolean) {
            State.directClose = directClose
        }

        /**
         * 设置初始化状态
         */
        fun setSdkInitialized(sdkInitialized: Boolean) {
            State.sdkInitialized = sdkInitialized
        }

        /**
         * 设置登录级别
         */
        fun setLoginLevel(loginLevel: Int) {
            State.loginLevel = loginLevel
        }

        /**
         * 设置AppId
         */
        fun setAppId(appId: String) {
            State.appId = appId
        }

        /**
         * 设置AppSecret
         */
        fun setAppSecret(appSecret: String) {
            State.appSecret = appSecret
        }

        /**
         * 设置媒体用户ID
         */
        fun setMediaUserId(mediaUserId: String) {
            State.mediaUserId = mediaUserId
        }

        /**
         * 设置sign
         */
        fun setSign(sign: String) {
            State.sign = sign
        }

        /**
         * 设置OAID
         */
        fun setOaid(oaid: String) {
            State.oaid = oaid
        }

        /**
         * 手动刷新OAID
         *
         */
        @JvmStatic
        fun refreshOaid(oaid: String) {
            LetoTrace.d("refreshOaid  $oaid")
            // Rejects empty input by throwing before anything is stored, so the previous oaid is
            // kept.
            if (TextUtils.isEmpty(oaid)) {
                throw IllegalArgumentException("oaid 不能为空")
            }
            setOaid(oaid)
        }
        /**
         * Skips silently if appSecret, appId or mediaUserId is empty, leaving the previous sign in
         * place (initially ""). Example: secret "s", appId "a", user "u", platform "1" concatenate
         * with no separators to "sau1", and the sign is md5("sau1").
         */
        private fun computeSign() {
            if (!TextUtils.isEmpty(getAppId()) && !TextUtils.isEmpty(getAppSecret()) && !TextUtils.isEmpty(
                    getMediaUserId()
                )) {
                var content = ""
                content += getAppSecret() + getAppId()
                content += getMediaUserId()
                content += getPlatform()

                val sign = MD5Utils.md5(content)

                setSign(sign)
            }
        }

        @JvmStatic
        fun refreshMediaUserId(mediaUserId: String)  {
            LetoTrace.d("refreshMediaUserId  $mediaUserId")
            if (TextUtils.isEmpty(mediaUserId)) {
                throw IllegalArgumentException("mediaUserId 不能为空")
            }
            setMediaUserId(mediaUserId)
            // The user ID is stored before this check, so the hook sees the new value; levels
            // above 2 skip only the hook.
            if (State.loginLevel <= 2) {
                onMediaUserIdRefreshed()
            }
        }

        /**
         * 手动刷新App Secret和AppId
         *
         * @param appSecret 新的App Secret
         * @param appId 新的App ID
         */
        @JvmStatic
        fun refreshAppSecret(appSecret: String, appId: String) {
            LetoTrace.d("refreshAppSecret  ,  appId = $appId")
            // Both values are validated before either is set, so a failure leaves the old pair
            // intact.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                throw IllegalArgumentException("appId 和 appSecret 都不能为空")
            }

            setAppSecret(appSecret)
            setAppId(appId)
        }
        /**
         * Only stores the flag; callers read it back through isDirectClose.
         */
        fun close(directClose: Boolean) {
            setDirectClose(directClose)
        }
        /**
         * Repeats init's fallbacks so a query can be built even if init was never called or left
         * fields empty.
         */
        fun buildQuery(context: Context): String {

            if (TextUtils.isEmpty(getAppId())) {
                val appId = BaseAppUtil.getMetaStringValue(context, "MGC_CPL_APP_ID")
                setAppId(appId)
                val appSecret = BaseAppUtil.getMetaStringValue(context, "MGC_CPL_SECRET_KEY")
                setAppSecret(appSecret)
            }
            if (TextUtils.isEmpty(getMediaUserId())) {
                //未提供时生成用户ID
                val userId = LoginManager.generateMgcMobile(context)
                setMediaUserId(userId)
            }
            // Must run before getSign below, so the sign matches the appId, user ID and secret
            // that were just resolved.
            computeSign()

            // Example with appId "a", user "u", empty oaid:
            // platform=1&deviceIdentity=&appId=a&mediaUserId=u&sign=<md5 of secret+"au1">&oaid=.
            var query = ""
            query += "platform=" + getPlatform()
            query += "&deviceIdentity="
            query += "&appId="
            query += getAppId()
            query += "&mediaUserId="
            query += getMediaUserId()
            query += "&sign="
            query += getSign()
            query += "&oaid="
            query += getOaid()
            return query
        }

        // 空实现
        private fun onMediaUserIdRefreshed() {}
    }
}
