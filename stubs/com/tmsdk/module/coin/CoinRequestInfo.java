// Stand-in for Tencent TMSDK (com.tmsdk, not served): who asks the coin service.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
    public int versionCode;
    public int productId;
}
