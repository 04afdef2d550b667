/*
 * A BaseBean request built from a Context, carrying one task code string.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class TaskRequest extends BaseBean {

    private String taskCode;

    public TaskRequest(Context ctx) {
        super(ctx);
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

}
