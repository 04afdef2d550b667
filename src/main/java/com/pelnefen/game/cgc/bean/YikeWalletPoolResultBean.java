/*
 * Holds a wallet-pool result that Gson maps from a list of per-game pools and a list of float cut
 * values, with accessors and a lookup by game id. A public static field can hold one shared
 * instance for code that sets it.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class YikeWalletPoolResultBean implements Serializable {

    private List<YikeWalletPool> pools;

    /**
     * Boxed Floats as Gson maps them; the sample gives five ascending values from 0.012 to 0.528.
     */
    private List<Float> poolCuts;

    /**
     * Starts as null and nothing in this class assigns it, so readers must handle null.
     */
    public static YikeWalletPoolResultBean shared = null;

    public List<YikeWalletPool> getPools() {
        return pools;
    }

    public void setPools(List<YikeWalletPool> pools) {
        this.pools = pools;
    }

    public List<Float> getPoolCuts() {
        return poolCuts;
    }

    public void setPoolCuts(List<Float> poolCuts) {
        this.poolCuts = poolCuts;
    }

    /**
     * Scans pools in order and returns the first whose game id matches, ignoring case. It returns
     * null when pools is null or nothing matches; each pool must have a non-null game id, or the
     * call throws.
     */
    public YikeWalletPool getPoolById(String gameId) {
        if (pools != null) {
            for (YikeWalletPool pool : pools) {
                if (pool.getGameId().equalsIgnoreCase(gameId)) {
                    return pool;
                }
            }
        }
        return null;
    }

    /**
     * The sample has two pools whose game ids match those in the challenge-award sample, with
     * amounts given as strings.
     */
    public static YikeWalletPoolResultBean debugFakeData() {
        Gson gson = new Gson();
        String json = "{\n" +
                "\t\t\"pools\": [{\n" +
                "\t\t\t\"gameId\": \"994804\",\n" +
                "\t\t\t\"gameName\": \"开心跳跳\",\n" +
                "\t\t\t\"allWalletPool\": \"7000000\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"gameId\": \"994810\",\n" +
                "\t\t\t\"gameName\": \"拥挤城镇\",\n" +
                "\t\t\t\"allWalletPool\": \"9000000\"\n" +
                "\t\t}],\n" +
                "\t\t\"poolCuts\": [0.012, 0.06, 0.13, 0.27, 0.528]\n" +
                "\t}\n";
        return gson.fromJson(json, new TypeToken<YikeWalletPoolResultBean>() {
        }.getType());
    }

}
