package com.game.sdk.domain;

import java.io.Serializable;

/** The order a game asks to pay: the product, its unit price (yuan), how many, and the buying role. */
public class CustomPayParam implements Serializable {
    private String product_name;
    private Float product_price;
    private int product_count = 1;
    private RoleInfo roleinfo;

    public String getProduct_name() {
        return product_name;
    }

    public Float getProduct_price() {
        return product_price;
    }

    public int getProduct_count() {
        return product_count;
    }

    public RoleInfo getRoleinfo() {
        return roleinfo;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_price(Float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }
}
