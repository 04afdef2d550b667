package com.pelnefen.game.cgc.bean;

import java.util.List;

/**
 * Groups recharge offers into a hot list, a limits list and one preferential item; each getter
 * returns its field as stored, which may be null.
 */
public class PromotionBean {
    private List<RechargeItem> hot;
    private List<RechargeItem> limits;
    private RechargeItem preferential;

    public List<RechargeItem> getHot() {
        return hot;
    }

    public List<RechargeItem> getLimits() {
        return limits;
    }

    public RechargeItem getPreferential() {
        return preferential;
    }
}
