/*
 * Pairs a JavaScript source string with a suffix string; both fields start as null and have plain
 * accessors.
 */
package com.pelnefen.reward.model;

public class JsRefreshMethodBean {
    private String js;//javascript源码
    private String suffix;//后缀

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
