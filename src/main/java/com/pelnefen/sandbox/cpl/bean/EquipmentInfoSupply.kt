package com.pelnefen.sandbox.cpl.bean

import java.io.Serializable

/**
 * 设备信息
 */
data class EquipmentInfoSupply(
    val esn: String,
    val appInfos: MutableList<YwSDK_AppInfo>,
    val imsi: String,
    val imei: String,
    val imeiAll: String,
    val wifiBssid: String,
    val uuid: String,
    val imgNumber: Int,
    val contactNumber: Int,
    val isRoot: Int,
    val availMemory: String,
    val totalMemory: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val macAddress: String,
    val deviceBrand: String,
    val deviceType: String,
    val appVersion: String,
    val androidId: String,
    val systemVersion: String,
    val isEmulator: Int,
    val oaid: String,
    val emulatorDetail: String,
    val mediaUserId: String,
    val appId: String,
    val sign: String
) : Serializable
