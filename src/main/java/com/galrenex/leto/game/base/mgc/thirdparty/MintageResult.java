package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * The host's answer to a MintageRequest (errCode 0: the coins were paid).
 */
public class MintageResult extends ThirdpartyResult {
    private int coin;
    private int errCode;
    private String errMsg;

    public MintageResult() {
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
