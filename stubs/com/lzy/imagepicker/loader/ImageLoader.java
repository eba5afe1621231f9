package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for lzy ImagePicker's ImageLoader: the app's way of showing an image file in the grid.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
