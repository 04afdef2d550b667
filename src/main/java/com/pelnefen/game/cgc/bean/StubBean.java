package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

public class StubBean implements Serializable {
}
