package com.game.sdk;

/** The payment method the user picked on the pay page: 0 WeChat Pay, 1 Alipay. */
public class PayConfig {
    public static int payType = 0;
}
