/*
 * Holds one coupon result: the weekly coupon count, today's coupon list and a money text, mapped
 * by Gson from JSON. getTodayCoupons never returns null, and debugFakeData builds a sample result
 * from embedded JSON.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class YikeTodayCouponResultBean {

    private int weekCouponNum;

    private List<YikeTodayCoupon> todayCoupons;

    /**
     * Kept as a string so it can carry a unit suffix, as the sample shows; arithmetic on it needs
     * parsing first.
     */
    private String getMoney;

    public int getWeekCouponNum() {
        return weekCouponNum;
    }

    public void setWeekCouponNum(int weekCouponNum) {
        this.weekCouponNum = weekCouponNum;
    }

    public String getGetMoney() {
        return getMoney;
    }

    public void setGetMoney(String getMoney) {
        this.getMoney = getMoney;
    }

    /**
     * When the list is null it is replaced with an empty one and stored, so callers can iterate
     * without null checks and additions made through the returned list persist.
     * setTodayCoupons(null) brings back the null state until the next get.
     */
    public List<YikeTodayCoupon> getTodayCoupons() {
        if (this.todayCoupons == null) {
            this.todayCoupons = new ArrayList<>();
        }
        return todayCoupons;
    }

    public void setTodayCoupons(List<YikeTodayCoupon> todayCoupons) {
        this.todayCoupons = todayCoupons;
    }

    /**
     * The sample has weekCouponNum 11 and four coupons of sizes 3, 1, 5 and 6, which add up to 15.
     * Only id444 is both recently and video.
     */
    public static YikeTodayCouponResultBean debugFakeData() {
        Gson gson = new Gson();
        String mockData = " {\n" +
                "    \"weekCouponNum\": 11,\n" +
                "    \"todayCoupons\": [{\n" +
                "        \"couponSize\": 3,\n" +
                "        \"recently\": false,\n" +
                "        \"video\": false,\n" +
                "        \"couponId\": \"id111\"\n" +
                "    }, {\n" +
                "        \"couponSize\": 1,\n" +
                "        \"recently\": false,\n" +
                "        \"video\": false,\n" +
                "        \"couponId\": \"id133\"\n" +
                "    }, {\n" +
                "        \"couponSize\": 5,\n" +
                "        \"recently\": true,\n" +
                "        \"video\": true,\n" +
                "        \"couponId\": \"id444\"\n" +
                "    }, {\n" +
                "        \"couponSize\": 6,\n" +
                "        \"recently\": false,\n" +
                "        \"video\": false,\n" +
                "        \"couponId\": \"id222\"\n" +
                "    }],\n" +
                "    \"getMoney\": \"102元\"\n" +
                "}\n";
        // The TypeToken of this class makes Gson build this type, and "todayCoupons" entries
        // become YikeTodayCoupon objects.
        return gson.fromJson(mockData, new TypeToken<YikeTodayCouponResultBean>() {}.getType());
    }
}
