/*
 * Adapts Glide to the ImagePicker loader interface: displayImage loads a path or URL, and
 * clearMemoryCache empties Glide's in-memory cache.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zenberio.chat.ui.app.ChatApplication;

/**
 * The ImagePicker's image loader: shows a picked file or an album URL through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are ignored; centerCrop fills the target view, and ALL caches both the
        // source and the cropped result on disk.
        Glide.with(activity).load(path).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(ChatApplication.getInstance()).clearMemory();
    }
}
