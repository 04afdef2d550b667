package com.unicom.xw08.ykypatch;

public final class R {
    private R() {
    }
}
