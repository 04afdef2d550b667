package com.galrenex.leto.game.base.mgc.bean;

/**
 * One daily task. status: 0 to do, 1 claimable, 2 claimed; mold: the task kind (1, 2 or 3).
 */
public class GameTaskResultBean {
    private int task_id;
    private String task_name;
    private int done_times;
    private int max_times;
    private int coins;
    private int coins_multiple;
    private int status;
    private int mold;

    public int getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getDone_times() {
        return done_times;
    }

    public int getMax_times() {
        return max_times;
    }

    public int getCoins() {
        return coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public int getStatus() {
        return status;
    }

    public int getMold() {
        return mold;
    }
}
