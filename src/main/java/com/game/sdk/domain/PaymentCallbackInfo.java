package com.game.sdk.domain;

/** A payment that went through, handed to OnPaymentListener.paymentSuccess. */
public class PaymentCallbackInfo {
    public float money;
    public String msg;
}
