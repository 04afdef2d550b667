/*
 * Holds a match room's other gamers; the getter creates an empty list the first time, so it never
 * returns null.
 */
package com.pelnefen.game.cgc.bean;

import java.util.ArrayList;
import java.util.List;

public class MatchRoomBean {
    private List<YikePlayer> otherGamers;

    public List<YikePlayer> getOtherGamers() {
        if (otherGamers == null) {
            otherGamers = new ArrayList<>();
        }
        return otherGamers;
    }
}
