package com.game.sdk.domain;

/** Why a payment did not go through (HuoPayActivity.CODE_FAILED / CODE_CANCELLED), handed to OnPaymentListener. */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;
}
