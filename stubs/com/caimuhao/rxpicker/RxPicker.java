package com.caimuhao.rxpicker;

import android.app.Activity;
import android.content.Intent;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.caimuhao.rxpicker.utils.RxPickerImageLoader;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPicker: start opens RxPickerActivity with the chosen options and returns an
 * Observable that emits the picked images once, when the user confirms.
 */
public class RxPicker {

    static final String EXTRA_SINGLE = "rxpicker.single";
    static final String EXTRA_CAMERA = "rxpicker.camera";
    static final String EXTRA_MIN = "rxpicker.min";
    static final String EXTRA_MAX = "rxpicker.max";

    private static RxPickerImageLoader imageLoader;
    private static PublishSubject<List<ImageItem>> pending;

    private boolean single;
    private boolean camera;
    private int minValue = 1;
    private int maxValue = 9;

    public static void init(RxPickerImageLoader loader) {
        imageLoader = loader;
    }

    public static RxPicker of() {
        return new RxPicker();
    }

    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    public RxPicker camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public RxPicker limit(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public Observable<List<ImageItem>> start(Activity activity) {
        pending = PublishSubject.create();
        activity.startActivity(new Intent(activity, RxPickerActivity.class)
                .putExtra(EXTRA_SINGLE, single)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_MIN, minValue)
                .putExtra(EXTRA_MAX, maxValue));
        return pending;
    }

    static RxPickerImageLoader imageLoader() {
        return imageLoader;
    }

    /** Emits the picked images to the latest start's subscribers. */
    static void deliver(List<ImageItem> images) {
        if (pending != null) {
            PublishSubject<List<ImageItem>> subject = pending;
            pending = null;
            subject.onNext(images);
            subject.onComplete();
        }
    }
}
