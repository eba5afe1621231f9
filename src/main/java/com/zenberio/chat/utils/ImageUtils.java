/*
 * Forwards to ImageLoader.loadImage, so these photos are centre-cropped through Glide like every
 * other plain load.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The grab-chat screen's photo loader; the same as {@link ImageLoader#loadImage}.
 */
public class ImageUtils {

    public static void loadPhoto(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(context, url, imageView);
    }
}
