/*
 * Carries a platform tag and a target path from the share dialog to EventBus subscribers; both
 * fields are plain mutable values with getters and setters.
 */
package com.lanravan.minigame.utils;

public class ShareOptionEvent {
    public ShareOptionEvent(String plat,String toPath) {
        this.plat = plat;
        this.toPath=toPath;
    }

    private String plat;

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }


    public String getToPath() {
        return toPath;
    }

    public void setToPath(String toPath) {
        this.toPath = toPath;
    }

    private String toPath;

}
