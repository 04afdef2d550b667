package com.lanravan.minigame.weight.addresspicker.model;

import java.io.Serializable;

/**
 * 地区选择的一级（省、市、区县或街道）
 */
public class AddressListBean implements Serializable {
    private final String code;
    private final String name;

    public AddressListBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
