package com.pelnefen.app.extui.lzy.imagepicker;

import com.pelnefen.app.extui.lzy.imagepicker.view.CropImageView;

/**
 * The settings of the app-wide image picker: multi-select, crop and camera switches, how many
 * images may be picked, the crop frame size and shape, and the size of the cropped output.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Multi-select on or off. */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Cropping on or off (single selection only). */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Whether the camera is offered beside the album. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** How many images may be picked at most. */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Width of the crop frame, in pixels. */
    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    /** Height of the crop frame, in pixels. */
    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** Width of the cropped image, in pixels. */
    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    /** Height of the cropped image, in pixels. */
    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isCrop() {
        return crop && !multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
