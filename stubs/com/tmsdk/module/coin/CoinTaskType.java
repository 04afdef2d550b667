// Stand-in for Tencent TMSDK (com.tmsdk, not served): the coin tasks of one kind.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {
    public int task_type;
    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
