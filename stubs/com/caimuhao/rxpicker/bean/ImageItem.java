package com.caimuhao.rxpicker.bean;

/**
 * Stand-in for RxPicker's ImageItem: one picked image file.
 */
public class ImageItem {

    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
