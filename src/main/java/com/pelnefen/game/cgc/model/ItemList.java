/*
 * A list of rank player entries, empty at start, plus one separate current entry.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.RankPlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    public List<RankPlayerInfo> items = new ArrayList<>();
    public RankPlayerInfo current;
}
