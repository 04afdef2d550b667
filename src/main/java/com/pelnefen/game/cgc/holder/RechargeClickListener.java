/*
 * Callback that receives the RechargeItem whose buy button was clicked.
 */
package com.pelnefen.game.cgc.holder;

import com.pelnefen.game.cgc.bean.RechargeItem;

public interface RechargeClickListener {

    void onRecharge(RechargeItem item);

}
