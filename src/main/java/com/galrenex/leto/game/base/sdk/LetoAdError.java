package com.galrenex.leto.game.base.sdk;

/**
 * An ad failure as handed to the sdk listeners (read by reflection in the sandbox: getErrMsg).
 */
public class LetoAdError {
    private int errCode;
    private String errMsg;

    public LetoAdError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
