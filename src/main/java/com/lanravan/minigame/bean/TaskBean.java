package com.lanravan.minigame.bean;

/**
 * 任务
 */
public class TaskBean {
    private String taskCode;
    private String taskName;
    private String taskReward;
    private String taskDesc;
    private String taskIcon;
    private int isAccomplish;

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public int getIsAccomplish() {
        return isAccomplish;
    }

    public void setIsAccomplish(int isAccomplish) {
        this.isAccomplish = isAccomplish;
    }
}
