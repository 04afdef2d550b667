/*
 * Groups a result code and message, an API callback and the recharge sections.
 */
package com.pelnefen.game.cgc.model;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

import java.util.List;

public class RechargeData {
    public int code;
    public String message;
    public IApiCallback callback;
    public List<RechargeSection> sections;
}
