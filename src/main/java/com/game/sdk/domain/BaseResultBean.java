package com.game.sdk.domain;

/** The data of an answer that carries nothing but its success (e.g. the real-name check). */
public class BaseResultBean {
}
