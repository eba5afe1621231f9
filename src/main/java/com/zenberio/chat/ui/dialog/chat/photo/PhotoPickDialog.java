/*
 * Wraps a plain Dialog, rather than being one, around the update_head_image layout, placed at the
 * bottom and animated with dialogstyle. Callers set the three listeners, then show the dialog
 * obtained from getDialog. Each button closes the dialog first and then calls its own listener.
 * The listener fields are read at click time, so they may be set or swapped at any point before a
 * tap.
 */
package com.zenberio.chat.ui.dialog.chat.photo;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenberio.chat.R;

/**
 * Bottom chooser (update_head_image): camera, gallery or cancel. Each button closes the chooser
 * and calls its listener; the caller takes or picks the photo.
 */
public class PhotoPickDialog {

    public interface CameraListener {
        void onCameraClick();
    }

    public interface GalleryListener {
        void onGalleryClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }

    private final Dialog dialog;
    private CameraListener cameraListener;
    private GalleryListener galleryListener;
    private CancelListener cancelListener;

    public PhotoPickDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.my_dialog);
        // With a null parent, the layout's own root size is ignored; the window layout below then
        // forces full width and content height.
        View root = LayoutInflater.from(activity).inflate(R.layout.update_head_image, null);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(v -> {
            dialog.dismiss();
            cameraListener.onCameraClick();
        });
        root.findViewById(R.id.btn_choose_img).setOnClickListener(v -> {
            dialog.dismiss();
            galleryListener.onGalleryClick();
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            cancelListener.onCancelClick();
        });
        dialog.setContentView(root);
        // An outside touch or a back press closes the chooser without calling any listener, so the
        // cancel listener fires only for the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
