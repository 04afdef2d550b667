/*
 * Empty Serializable result type with no fields; only its type carries meaning.
 */
package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

public class YikeNotifyChallengeAwardClaimedResultBean implements Serializable {
}
