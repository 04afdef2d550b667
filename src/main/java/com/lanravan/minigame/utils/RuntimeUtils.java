/*
 * Reports whether optional libraries are present by trying to load one known class per library
 * with Class.forName. Each check runs the lookup at most once and stores the outcome in its own
 * static Status field, so later calls only compare the stored value.
 */
package com.lanravan.minigame.utils;

public class RuntimeUtils {


    /**
     * Each field starts as UNKNOWN and is set to CONTAINS or NOT_CONTAINS by the first call of its
     * matching method; nothing resets it afterwards.
     */
    private static Status liveStatus = Status.UNKNOWN;
    private static Status luckycatStatus = Status.UNKNOWN;
    private static Status containsDP = Status.UNKNOWN;
    private static Status containsGame = Status.UNKNOWN;

    public static Boolean containsLiveSdk() {
        if (liveStatus == Status.UNKNOWN) {
            try {
                // A missing class throws ClassNotFoundException, which the catch turns into
                // NOT_CONTAINS; the three methods below follow the same pattern.
                Class.forName("com.bytedance.android.livesdkapi.TTLiveService");
                liveStatus = Status.CONTAINS;
            } catch (Exception e) {
                liveStatus = Status.NOT_CONTAINS;
            }

        }

        return liveStatus == Status.CONTAINS;

    }

    public static Boolean containsLuckyCat() {
        if (luckycatStatus == Status.UNKNOWN) {
            try {
                Class.forName("com.pangrowth.business.luckycat.LuckyCatServiceImpl");
                luckycatStatus = Status.CONTAINS;
            } catch (Exception e) {
                luckycatStatus = Status.NOT_CONTAINS;
            }

        }
        return luckycatStatus == Status.CONTAINS;
    }

    public static Boolean containsDP() {
        if (containsDP == Status.UNKNOWN) {
            try {
                Class.forName("com.bytedance.sdk.dp.DPSdk");
                containsDP = Status.CONTAINS;
            } catch (Exception e) {
                containsDP = Status.NOT_CONTAINS;
            }
        }
        return containsDP == Status.CONTAINS;
    }

    public static Boolean containsGame() {
        if (containsGame == Status.UNKNOWN) {
            try {
                Class.forName("com.bytedance.pangolin.game.PangrowthGameSDK");
                containsGame = Status.CONTAINS;
            } catch (Exception e) {
                containsGame = Status.NOT_CONTAINS;
            }
        }
        return containsGame == Status.CONTAINS;
    }




    /**
     * UNKNOWN marks a check not yet run, so a negative result stays stored instead of being probed
     * again.
     */
    enum Status {
        UNKNOWN,
        CONTAINS,
        NOT_CONTAINS
    }
}
