package com.pelnefen.game.base.view.photopicker.entity;

/**
 * A picture on the device, by its file path.
 */
public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
