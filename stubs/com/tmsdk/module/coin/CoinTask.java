// Stand-in for Tencent TMSDK (com.tmsdk, not served): one coin task.
package com.tmsdk.module.coin;

public class CoinTask {
    public int task_type;
    public String orderId;
    public int coinNum;

    @Override
    public String toString() {
        return "CoinTask{type=" + task_type + ", orderId=" + orderId + ", coinNum=" + coinNum + "}\n";
    }
}
