/*
 * Holds one personal rank entry and the list of ranked players, both returned as stored by plain
 * getters.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

public class RankListBean {
    private RankPlayerInfo personalInfo;
    private List<RankPlayerInfo> ranks;

    public RankPlayerInfo getPersonalInfo() {
        return personalInfo;
    }

    public List<RankPlayerInfo> getRanks() {
        return ranks;
    }
}
