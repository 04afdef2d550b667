package com.unicom.xw08.kspatch;

/**
 * 资源字段生成
 */
public final class R {
    private R() {
    }
}
