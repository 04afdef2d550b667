package com.pelnefen.sandbox.cpl.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.pelnefen.sandbox.cpl.SdkConfig2
import com.pelnefen.sandbox.cpl.bean.EquipmentInfoSupply
import com.pelnefen.sandbox.cpl.bean.YwSDK_AppInfo
import java.io.File
import java.util.UUID

/**
 * 任务页需要的设备信息；没有权限的项为空
 */
class EquipmentHelper private constructor() {
    companion object {
        @JvmStatic
        val infoUtils: EquipmentHelper by lazy { EquipmentHelper() }
    }

    val uuid: String = UUID.randomUUID().toString()

    private fun granted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return ""
        }
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.imei ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getAppInfos(context: Context): MutableList<YwSDK_AppInfo> {
        return context.packageManager.getInstalledPackages(0).map {
            val system = it.applicationInfo != null && it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0
            YwSDK_AppInfo(
                it.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: it.packageName,
                it.packageName, it.firstInstallTime, it.lastUpdateTime, if (system) 1 else 0
            )
        }.toMutableList()
    }

    private fun count(context: Context, permission: String, uri: android.net.Uri): Int {
        if (!granted(context, permission)) {
            return 0
        }
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use { it.count } ?: 0
        } catch (e: Exception) {
            0
        }
    }

    fun getDevicesInfo(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memory = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memory)
        val metrics = context.resources.displayMetrics
        val rooted = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
        val emulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        val info = EquipmentInfoSupply(
            "", getAppInfos(context), "", getImei(context), "", "", uuid,
            count(context, Manifest.permission.READ_EXTERNAL_STORAGE, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            count(context, Manifest.permission.READ_CONTACTS, ContactsContract.Contacts.CONTENT_URI),
            if (rooted) 1 else 0, memory.availMem.toString(), memory.totalMem.toString(),
            metrics.widthPixels, metrics.heightPixels, "", Build.BRAND, Build.MODEL, version,
            getAndroidId(context) ?: "", Build.VERSION.RELEASE, if (emulator) 1 else 0, SdkConfig2.getOaid(),
            "fingerprint=" + Build.FINGERPRINT + ",hardware=" + Build.HARDWARE,
            SdkConfig2.getMediaUserId(), SdkConfig2.getAppId(), SdkConfig2.getSign()
        )
        return Gson().toJson(info)
    }
}
