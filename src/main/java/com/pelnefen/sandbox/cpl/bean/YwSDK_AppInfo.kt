package com.pelnefen.sandbox.cpl.bean

import java.io.Serializable

data class YwSDK_AppInfo(
    var appName: String = "",//app名称
    var appPackageName: String = "",//app包名
    var firstInstallTime: Long = 0,//第一次安装的时间
    var lastUpdateTime: Long = 0,//最后一次更新的时间
    var isSystem: Int = 0//是否是系统软件
):Serializable
