package com.pelnefen.sandbox.cpl.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * 把选择图片返回的 Uri 转成可读的文件路径
 */
object MediaPathResolver {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && it.moveToFirst()) {
                    val path = it.getString(index)
                    if (path != null && File(path).canRead()) {
                        return path
                    }
                }
            }
        } catch (e: Exception) {
            SdkLog.log("resolve media path failed: " + e.message)
        }
        // 读不到真实路径时复制到缓存目录
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val target = File(context.cacheDir, "picked_" + System.currentTimeMillis())
        input.use { src -> FileOutputStream(target).use { src.copyTo(it) } }
        return target.absolutePath
    }
}
