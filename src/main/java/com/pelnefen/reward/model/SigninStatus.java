/*
 * Lists five sign-in states, each bound to an integer from 0 to 4 that getValue returns.
 */
package com.pelnefen.reward.model;

public enum SigninStatus {
    UNABLE(0),//不可以签到
    UNSIGNIN(1),//未签到
    SIGNIN_UNRECEIVED(2),//已经签到，未领取
    SIGNIN_RECEIVED(3),//已经签到，普通已领取
    SIGNIN_VIDEO_RECEIVED(4);//已经签到，视频红包

    /**
     * Values follow declaration order, so the numbers match ordinal(), but only getValue is tied
     * to the declared numbers.
     */
    final int nativeInt;

    SigninStatus(int i){
        nativeInt = i;
    }

    public int getValue() {
        return nativeInt;
    }

}
