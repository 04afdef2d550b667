package com.game.sdk.domain;

/** The device a request comes from, sent in BaseRequestBean.device (set with SdkConstant.deviceBean). */
public class DeviceBean {
}
