package com.caimuhao.rxpicker;

import android.widget.ImageView;
import android.widget.Toast;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RxPicker's picker screen: the same image grid as the ImagePicker stand-in, set up
 * from RxPicker's options, showing images through RxPicker's loader and handing the picked files
 * to RxPicker's Observable instead of an Activity result.
 */
public class RxPickerActivity extends ImageGridActivity {

    @Override
    protected boolean multiMode() {
        return !getIntent().getBooleanExtra(RxPicker.EXTRA_SINGLE, false);
    }

    @Override
    protected boolean showCamera() {
        return getIntent().getBooleanExtra(RxPicker.EXTRA_CAMERA, false);
    }

    @Override
    protected int selectLimit() {
        return getIntent().getIntExtra(RxPicker.EXTRA_MAX, 9);
    }

    @Override
    protected void display(ImageView view, String path, int size) {
        if (RxPicker.imageLoader() != null) {
            RxPicker.imageLoader().display(view, path, size, size);
        }
    }

    @Override
    protected void deliver(ArrayList<String> chosen) {
        int min = getIntent().getIntExtra(RxPicker.EXTRA_MIN, 1);
        if (chosen.size() < min) {
            Toast.makeText(this, "Pick at least " + min + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ImageItem> images = new ArrayList<>();
        for (String path : chosen) {
            images.add(new ImageItem(path));
        }
        RxPicker.deliver(images);
        finish();
    }
}
