/*
 * Holds a challenge-award result that Gson maps from two JSON arrays into this week's and last
 * week's award lists, with plain accessors. debugFakeData builds a sample instance by parsing an
 * embedded JSON string.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class YikeGetChallengeAwardListResultBean implements Serializable {

    // "thisWeek", "lastWeek"
    private List<YikeChallengeAward> thisWeek;

    /**
     * Left null when the JSON lacks the key; the getters return null rather than an empty list.
     */
    private List<YikeChallengeAward> lastWeek;

    public List<YikeChallengeAward> getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(List<YikeChallengeAward> thisWeek) {
        this.thisWeek = thisWeek;
    }

    public List<YikeChallengeAward> getLastWeek() {
        return lastWeek;
    }

    public void setLastWeek(List<YikeChallengeAward> lastWeek) {
        this.lastWeek = lastWeek;
    }

    /**
     * Builds sample data with two awards in each list for the same two game ids. This week's
     * entries have status 3 and a statusText, while last week's have statuses 0 and 1 and no
     * statusText key.
     */
    public static YikeGetChallengeAwardListResultBean debugFakeData() {
        Gson gson = new Gson();
        String json = "{\n" +
                "\t\t\"thisWeek\": [{\n" +
                "\t\t\t\"gameId\": \"994804\",\n" +
                "\t\t\t\"weekCouponNum\": 0,\n" +
                "\t\t\t\"img\": \"http://cdn.example/images/logo.png\",\n" +
                "\t\t\t\"gameName\": \"开心跳跳\", \n" +
                "\t\t\t\"idealGetMoney\": 0, \n" +
                "\t\t\t\"actualGetCoin\": 0,\n" +
                "\t\t\t\"statusText\": \"周三结算\",\n" +
                "\t\t\t\"status\": 3 \n" +
                "\t\t}, {\n" +
                "\t\t\t\"gameId\": \"994810\",\n" +
                "\t\t\t\"weekCouponNum\": 0,\n" +
                "\t\t\t\"img\": \"http://cdn.example/images/logo.png\",\n" +
                "\t\t\t\"gameName\": \"拥挤城镇\",\n" +
                "\t\t\t\"idealGetMoney\": 0,\n" +
                "\t\t\t\"actualGetCoin\": 0,\n" +
                "\t\t\t\"statusText\": \"周三结算\",\n" +
                "\t\t\t\"status\": 3\n" +
                "\t\t}],\n" +
                "\t\t\"lastWeek\": [{\n" +
                "\t\t\t\"gameId\": \"994804\",\n" +
                "\t\t\t\"weekCouponNum\": 0,\n" +
                "\t\t\t\"img\": \"http://cdn.example/images/logo.png\",\n" +
                "\t\t\t\"gameName\": \"开心跳跳\",\n" +
                "\t\t\t\"idealGetMoney\": 0,\n" +
                "\t\t\t\"actualGetCoin\": 0,\n" +
                "\t\t\t\"status\": 0\n" +
                "\t\t}, {\n" +
                "\t\t\t\"gameId\": \"994810\",\n" +
                "\t\t\t\"weekCouponNum\": 0,\n" +
                "\t\t\t\"img\": \"http://cdn.example/images/logo.png\",\n" +
                "\t\t\t\"gameName\": \"拥挤城镇\",\n" +
                "\t\t\t\"idealGetMoney\": 0,\n" +
                "\t\t\t\"actualGetCoin\": 0,\n" +
                "\t\t\t\"status\": 1\n" +
                "\t\t}]\n" +
                "\t}\n";
        // Malformed JSON here would make Gson throw; a TypeToken of a non-generic class resolves
        // to the class itself.
        return gson.fromJson(json, new TypeToken<YikeGetChallengeAwardListResultBean>() {
        }.getType());
    }
}
