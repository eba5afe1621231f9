package com.caimuhao.rxpicker.utils;

import android.widget.ImageView;

/**
 * Stand-in for RxPicker's RxPickerImageLoader: the app's way of showing an image file in the
 * picker grid.
 */
public interface RxPickerImageLoader {

    void display(ImageView imageView, String path, int width, int height);
}
