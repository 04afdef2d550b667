// Stand-in for Tencent TMSDK (com.tmsdk, not served): the user's coin balance as the coin service reports it.
package com.tmsdk.module.coin;

public class Coin {
    public int num;
}
