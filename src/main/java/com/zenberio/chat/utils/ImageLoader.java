/*
 * Loads URL pictures into image views through Glide in three ways: centre-cropped, centre-cropped
 * with rounded corners drawn by a custom target, and blurred by a transformation. loadImage and
 * loadRounded only forward to the first two, and the resource overload of loadBackground skips
 * Glide and sets a background directly.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Loads pictures from URLs into image views with Glide.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** Loads the picture with its corners rounded by {@code radius} pixels. */
    public static void load(final Context context, String url, final ImageView imageView, final int radius) {
        // The custom target receives the decoded bitmap and wraps it in a RoundedBitmapDrawable
        // instead of setting it as it is, which is why the view, context and radius are captured
        // as final.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /**
     * Forwards to the rounded load with the first context.
     */
    public static void loadRounded(Context context, Context resources, String url, ImageView imageView, int radius) {
        load(context, url, imageView, radius);
    }

    /** A blurred picture behind a screen's content, as the call screens show their peer. */
    public static void loadBackground(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context)).into(imageView);
    }

    public static void loadBackground(Integer resId, ImageView imageView) {
        // The Integer is unboxed for setBackgroundResource, so a null resId throws.
        imageView.setBackgroundResource(resId);
    }
}
