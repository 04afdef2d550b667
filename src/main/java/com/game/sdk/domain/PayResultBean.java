package com.game.sdk.domain;

public class PayResultBean {
    private String order_id, paytype;
    private float real_amount;
    private String status;
    private String token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPaytype() {
        return paytype;
    }

    public float getReal_amount() {
        return real_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setReal_amount(float real_amount) {
        this.real_amount = real_amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
