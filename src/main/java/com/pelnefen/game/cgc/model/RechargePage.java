/*
 * Display data for a recharge page: total, title, coupons, selectable tags and styled description
 * text.
 */
package com.pelnefen.game.cgc.model;

import android.text.Spannable;

import com.pelnefen.game.cgc.bean.YikeTodayCoupon;

import java.util.List;

public class RechargePage {
    public int total;
    public String title;
    public List<YikeTodayCoupon> coupons;
    public List<SelectableItem> tags;
    public Spannable description;
}
