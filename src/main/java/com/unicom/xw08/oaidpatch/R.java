package com.unicom.xw08.oaidpatch;

public final class R {
    private R() {
    }
}
