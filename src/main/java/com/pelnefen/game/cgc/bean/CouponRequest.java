/*
 * A BaseBean request built from a Context that carries a game id and a coupon id, both plain
 * strings with their own setters.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class CouponRequest extends BaseBean {

    private String gameId;
    // 优惠券 id
    private String couponId;

    public CouponRequest(Context ctx) {
        super(ctx);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

}
