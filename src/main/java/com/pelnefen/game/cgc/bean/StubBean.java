package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

public class StubBean implements Serializable {
    // the game centre list's version: it grows each time the list changes
    private int version;
}
