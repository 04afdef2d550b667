package com.galrenex.leto.game.base.mgc.bean;

/**
 * The data of the add-coin answer.
 */
public class AddCoinResultBean {
    private int add_coins;

    public int getAdd_coins() {
        return add_coins;
    }

}
