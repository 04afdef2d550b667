/*
 * Reuses every field of the today-coupon result and adds only its own static debugFakeData. That
 * method hides the parent's method rather than overriding it, so the sample you get depends on
 * which class name the call uses.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class YikeVideoCouponResultBean extends YikeTodayCouponResultBean {

    /**
     * The sample has weekCouponNum 12 and sizes 3, 1, 6 and 6; id444 is recently but, unlike the
     * parent sample, no coupon has video set.
     */
    public static YikeVideoCouponResultBean debugFakeData() {
        Gson gson = new Gson();
        String mockData = " {\n" +
                "    \"weekCouponNum\": 12,\n" +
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
                "        \"couponSize\": 6,\n" +
                "        \"recently\": true,\n" +
                "        \"video\": false,\n" +
                "        \"couponId\": \"id444\"\n" +
                "    }, {\n" +
                "        \"couponSize\": 6,\n" +
                "        \"recently\": false,\n" +
                "        \"video\": false,\n" +
                "        \"couponId\": \"id222\"\n" +
                "    }],\n" +
                "    \"getMoney\": \"103元\"\n" +
                "}\n";
        // Gson builds the subclass and fills the fields it inherits, because it reads fields
        // declared in superclasses as well.
        return gson.fromJson(mockData, new TypeToken<YikeVideoCouponResultBean>() {}.getType());
    }
}
