/*
 * Read-only description of one recharge offer: title, cover image, type id, money price, base and
 * bonus coins, listing state and a price in the other coin. RechargeViewHolder enables buying only
 * for state 1 and picks either amount or coin for its button label.
 */
package com.pelnefen.game.cgc.bean;

public class RechargeItem {
    //充值类型title
    private String type;
    //充值类型封面图
    private String imgUrl;
    //充值类型id
    private int typeId;
    //金额：分
    private int amount;
    //金币
    private int gameCoinOne;
    //其他赠送金币
    private int additionaGameCoinOne;
    //0:下架，1:上架
    private int state;
    //辣币
    private int coin;

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getAmount() {
        return amount;
    }

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public int getAdditionaGameCoinOne() {
        return additionaGameCoinOne;
    }

    public int getState() {
        return state;
    }

    public int getCoin() {
        return coin;
    }
}
