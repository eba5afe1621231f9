/*
 * Draws each picker thumbnail from its file path with Glide, decoded at the width and height the
 * picker asks for and centre-cropped.
 */
package com.zenberio.chat.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caimuhao.rxpicker.utils.RxPickerImageLoader;

/**
 * Shows the photo picker's thumbnails with Glide.
 */
public class PickerImageLoader implements RxPickerImageLoader {

    @Override
    public void display(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext()).load(path).override(width, height).centerCrop().into(imageView);
    }
}
