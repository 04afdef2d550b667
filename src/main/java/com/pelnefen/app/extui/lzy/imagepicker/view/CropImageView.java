package com.pelnefen.app.extui.lzy.imagepicker.view;

/**
 * The crop frame of the image picker.
 */
public class CropImageView {

    /** The shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
