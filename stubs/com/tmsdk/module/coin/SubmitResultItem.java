// Stand-in for Tencent TMSDK (com.tmsdk, not served): the outcome of submitting one coin task.
package com.tmsdk.module.coin;

public class SubmitResultItem {
    public int errorCode;
    public String orderId;
    public int coinNum;
}
