package com.lzy.imagepicker.view;

/**
 * Stand-in for lzy ImagePicker's CropImageView; only its crop-frame shapes are used.
 */
public final class CropImageView {

    /**
     * Only RECTANGLE exists here, whereas the library's Style also has CIRCLE and its
     * CropImageView is an image view.
     */
    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
