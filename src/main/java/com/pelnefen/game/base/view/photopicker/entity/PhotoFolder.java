package com.pelnefen.game.base.view.photopicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures, as the photo picker lists it.
 */
public class PhotoFolder {
    private final List<PhotoItem> photos = new ArrayList<>();

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
