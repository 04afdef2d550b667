package com.pelnefen.sandbox.cpl.bean

import java.io.Serializable

/**
 * 任务页传来的下载信息
 */
data class YwSDK_DownloadInfo(
    var downloadMethod: Int = 0,//0: 沙盒下载, 其他: H5下载页
    var packageName: String = "",
    var downloadUrl: String = "",
    var appName: String = "",
    var stageId: Int = 0,
    var appIcon: String = ""
) : Serializable
