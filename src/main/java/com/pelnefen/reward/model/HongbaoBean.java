/*
 * Holds one red-packet entry as six plain fields: an item id, a cooldown length, a current
 * cooldown value, an invite flag, a coin count and a multiplier, each read and written through a
 * getter and setter pair. Entries are built either with the six-argument constructor or by
 * buildFakeData, which returns a fixed list of nine. InspireConfigBean carries a list of this
 * type.
 */
package com.pelnefen.reward.model;

import java.util.ArrayList;
import java.util.List;

public class HongbaoBean {

    private int itemid;
    private int cdtime;
    private int now_cdtime;
    /**
     * The field keeps its "is" prefix, so its accessors are isCanInvite and setCanInvite rather
     * than isIsCanInvite.
     */
    private boolean isCanInvite;
    private int coins_num;
    private int bei;

    public int getCoins_num() {
        return coins_num;
    }

    public void setCoins_num(int coins_num) {
        this.coins_num = coins_num;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public int getCdtime() {
        return cdtime;
    }

    public void setCdtime(int cdtime) {
        this.cdtime = cdtime;
    }

    public int getNow_cdtime() {
        return now_cdtime;
    }

    public void setNow_cdtime(int now_cdtime) {
        this.now_cdtime = now_cdtime;
    }

    public boolean isCanInvite() {
        return isCanInvite;
    }

    public void setCanInvite(boolean canInvite) {
        isCanInvite = canInvite;
    }

    /**
     * Arguments are stored in field declaration order with no range or sign checks.
     */
    public HongbaoBean(int itemid, int cdtime, int now_cdtime, boolean isCanInvite, int coins_num, int bei) {
        this.itemid = itemid;
        this.cdtime = cdtime;
        this.now_cdtime = now_cdtime;
        this.isCanInvite = isCanInvite;
        this.coins_num = coins_num;
        this.bei = bei;
    }

    /**
     * Builds a new ArrayList on every call, so callers may change it freely. Ids run 1 to 9 with
     * cdtime rising from 300 to 86400, and every entry starts with now_cdtime 0, isCanInvite
     * false, coins_num 10 and bei 2.
     */
    public static List<HongbaoBean> buildFakeData() {
        List<HongbaoBean> hongbaoBeans = new ArrayList<>();
        hongbaoBeans.add(new HongbaoBean(1,300,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(2,720,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(3,1200,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(4,1800,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(5,3600,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(6,7200,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(7,10800,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(8,21600,0,false,10,2));
        hongbaoBeans.add(new HongbaoBean(9,86400,0,false,10,2));
        return hongbaoBeans;
    }

}
