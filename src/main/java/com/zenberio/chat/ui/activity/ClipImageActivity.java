/*
 * Shows a picture read from the intent's content Uri. On confirm it cuts the largest centred
 * rectangle of the requested aspect out of that picture, writes it as a JPEG into the app cache,
 * and hands the file Uri back as the result. onCreate decodes the bitmap into source, and saveClip
 * reads it later. Both buttons end in finish, so whatever saveClip sets as the result must be in
 * place before that call.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image given as the intent data to the centred frame of its type (2 = 4:3 cover,
 * otherwise a square) and returns the cropped JPEG file's Uri with RESULT_OK.
 */
public class ClipImageActivity extends AppCompatActivity {

    @BindView(R.id.clip_image)
    ImageView clipImage;

    /**
     * Holds the decoded full image; it is set once in onCreate and read by saveClip.
     */
    private Bitmap source;

    @OnClick({R.id.back, R.id.clip_ok})
    public void onClick(View view) {
        // Back skips saving and leaves the default cancelled result; confirm saves first so that
        // setResult comes before finish.
        if (view.getId() == R.id.clip_ok) {
            saveClip();
        }
        finish();
    }

    private void saveClip() {
        // Example: a 1200x800 image with type 2 gives ratio 4/3 and height 900, which is too tall,
        // so height becomes 800 and width (int)(800*4/3)=1066, cropped from x=67, y=0; with the
        // square ratio the same image gives an 800x800 crop at x=200.
        float ratio = getIntent().getIntExtra("type", 1) == 2 ? 4f / 3f : 1f;
        int width = source.getWidth();
        int height = (int) (width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) (height * ratio);
        }
        Bitmap clip = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure no result is set, so the caller sees the activity end as
            // cancelled.
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.bind(this);
        // Failures while opening or decoding, and a stream the decoder returns null for, all end
        // the activity before the image is shown.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            source = null;
        }
        if (source == null) {
            finish();
            return;
        }
        clipImage.setImageBitmap(source);
    }
}
