/*
 * Holds one coupon record: id, size, and two flags. The debug factories build random entries for
 * display tests.
 */
package com.pelnefen.game.cgc.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class YikeTodayCoupon {

    private String couponId;
    private int couponSize;
    private boolean recently;
    private boolean video;

    public static List<YikeTodayCoupon> debugFakeList() {
        List<YikeTodayCoupon> list = new ArrayList<>();
        // Always yields five entries, each made by a separate debugFakeBean call.
        for (int i = 0; i < 5; i++) {
            list.add(debugFakeBean());
        }
        return list;
    }

    public static YikeTodayCoupon debugFakeBean() {
        YikeTodayCoupon bean = new YikeTodayCoupon();
        Random random = new Random();
        // nextInt() % 10 lies in -9..9, and abs maps it into 0..9; for example -7 becomes 7.
        // couponId stays null and both flags stay false.
        bean.couponSize = Math.abs(random.nextInt() % 10);
        return bean;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponSize() {
        return couponSize;
    }

    public void setCouponSize(int couponSize) {
        this.couponSize = couponSize;
    }

    public boolean isRecently() {
        return recently;
    }

    public void setRecently(boolean recently) {
        this.recently = recently;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
