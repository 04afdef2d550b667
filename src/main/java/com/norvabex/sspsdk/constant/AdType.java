package com.norvabex.sspsdk.constant;

/**
 * Kind of ad slot a request asks for; the name is what the mixer request carries.
 */
public enum AdType {
    BANNER, REWARD, ROLL, SPLASH, INNERNATIVEREWARD, UNKNOW
}
