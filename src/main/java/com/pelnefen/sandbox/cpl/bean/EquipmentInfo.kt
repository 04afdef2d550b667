package com.pelnefen.sandbox.cpl.bean

import java.io.Serializable

data class EquipmentInfo(
    val esn: String, //设备
    val appInfos: List<YwSDK_AppInfo>, //应用信息
    val imsi: String,
    val imei: String,
    val imeiAll: String,
    val wifiBssid: String, //wifi
    val uuid: String,
    val imgNumber: Int, //img文件
    val contactNumber: Int, //联系人
    val isRoot: Int, //root标识
    val availMemory: String, //可用内存
    val totalMemory: String, //总内存
    val screenWidth: Int, //分辨率宽
    val screenHeight: Int, //分辨率高
    val macAddress: String,
    val deviceBrand: String, //设备品牌
    val deviceType: String, //设备型号
    val appVersion: String, //App版本
    val androidId: String,
    val systemVersion: String, //android系统版本
    val isEmulator: Int, //是否模拟器 android
    val oaid: String,
    val emulatorDetail: String, //模拟器检测详情
) : Serializable
