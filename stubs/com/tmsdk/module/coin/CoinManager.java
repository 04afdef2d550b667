// Stand-in for Tencent TMSDK (com.tmsdk, not served): the coin-task service cannot be reached here, so every call
// answers with ERR_NO_SERVICE and hands back no tasks and no results.
package com.tmsdk.module.coin;

import java.util.ArrayList;
import java.util.List;

public class CoinManager {
    /** The error code of every call: there is no coin service. */
    public static final int ERR_NO_SERVICE = -1;

    public int GetTasks(CoinRequestInfo request, List<Integer> taskTypes, Coin coin, ArrayList<CoinTaskType> out) {
        return ERR_NO_SERVICE;
    }

    public int SubmitBatchTask(CoinRequestInfo request, ArrayList<CoinTask> tasks, Coin coin,
                               ArrayList<SubmitResultItem> out) {
        return ERR_NO_SERVICE;
    }

    public int CheckBatchTask(CoinRequestInfo request, ArrayList<CoinTask> tasks, ArrayList<CheckTaskResultItem> out) {
        return ERR_NO_SERVICE;
    }
}
