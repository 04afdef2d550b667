/*
 * Titled group of recharge items; type "preferential" makes SectionHolder use a linear list.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.RechargeItem;

import java.util.List;

public class RechargeSection {
    public String title;
    public String type;
    public List<RechargeItem> items;
}
