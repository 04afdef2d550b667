package com.vallavan.lib.pay.common;

public final class R {
    private R() { }
}
