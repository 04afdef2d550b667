package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

/**
 * One challenge award of a week's award list (no field of it is read here).
 */
public class YikeChallengeAward implements Serializable {
}
