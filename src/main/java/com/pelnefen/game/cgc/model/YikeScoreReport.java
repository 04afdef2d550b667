/*
 * Serializable score record for one game, with game id, guid and channel.
 */
package com.pelnefen.game.cgc.model;

import java.io.Serializable;

public class YikeScoreReport implements Serializable {
    public String gameId;
    public String guid;
    public int channelId;
    public int score;

}
