package com.lanravan.minigame.bean;

/**
 * 收货地址
 */
public class AdressBean {
    private int id;
    private String consignee;
    private String phoneNumber;
    private String city;
    private String detailedAddress;
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCity() {
        return city;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
