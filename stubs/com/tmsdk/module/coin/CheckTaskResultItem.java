// Stand-in for Tencent TMSDK (com.tmsdk, not served): the state of one coin task.
package com.tmsdk.module.coin;

public class CheckTaskResultItem {
    public int errorCode;
    public String orderId;
    public int coinNum;
}
