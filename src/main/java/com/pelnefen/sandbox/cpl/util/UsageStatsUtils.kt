package com.pelnefen.sandbox.cpl.util

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process

/**
 * 应用使用时长（需要“使用情况访问”权限）
 */
object UsageStatsUtils {
    @JvmStatic
    fun checkPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * 该应用近一年在前台的总时长（毫秒），没有权限时为 0
     */
    @JvmStatic
    fun getUsageTime(context: Context, packageName: String): Long {
        if (!checkPermission(context)) {
            return 0
        }
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val end = System.currentTimeMillis()
        val stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, end - 365L * 24 * 3600 * 1000, end)
        return stats?.filter { it.packageName == packageName }?.sumOf { it.totalTimeInForeground } ?: 0
    }
}
