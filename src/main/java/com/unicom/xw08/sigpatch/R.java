package com.unicom.xw08.sigpatch;

public final class R {
    private R() {
    }
}
