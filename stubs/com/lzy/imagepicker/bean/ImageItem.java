package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for lzy ImagePicker's ImageItem: one picked image, by its file path or URL.
 */
public class ImageItem implements Serializable {

    public String path;
}
