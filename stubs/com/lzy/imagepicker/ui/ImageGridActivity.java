package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for lzy ImagePicker's ImageGridActivity: a grid of the image files found on external
 * storage, newest first, plus a camera button. In single mode a tap returns that image; in multi
 * mode taps select up to the limit and "Done" returns them. The result is RESULT_CODE_ITEMS with
 * EXTRA_RESULT_ITEMS. The extra "TAKE" opens the camera at once. Views are built in code.
 */
public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_CAMERA = 1001;
    private static final int COLOR_SELECTED = 0xFFFF5A8C;

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private Button doneButton;
    private File photoFile;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("Images");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (showCamera()) {
            Button camera = new Button(this);
            camera.setText("Camera");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePicture();
                }
            });
            bar.addView(camera);
        }
        if (multiMode()) {
            doneButton = new Button(this);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliver(selected);
                }
            });
            bar.addView(doneButton);
            updateDoneButton();
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Finds images by walking every folder of external storage and matching file names,
        // whereas the library queries MediaStore and groups the results into folders.
        collectImages(Environment.getExternalStorageDirectory());
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            takePicture();
        }
    }

    protected boolean multiMode() {
        return ImagePicker.getInstance().isMultiMode();
    }

    protected boolean showCamera() {
        return ImagePicker.getInstance().isShowCamera();
    }

    protected int selectLimit() {
        return ImagePicker.getInstance().getSelectLimit();
    }

    protected void display(ImageView view, String path, int size) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.displayImage(this, path, view, size, size);
        }
    }

    /** Returns the chosen files to the caller and closes. */
    protected void deliver(ArrayList<String> chosen) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : chosen) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    private void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private void takePicture() {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        dir.mkdirs();
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && photoFile != null) {
            selected.add(photoFile.getAbsolutePath());
            deliver(selected);
        } else if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // In single mode a tap returns the image at once, whereas the library opens its crop
        // screen first when cropping is on; this stub never crops.
        if (!multiMode()) {
            deliver(new ArrayList<>(Arrays.asList(path)));
            return;
        }
        // In multi mode a tap toggles the selection here, whereas the library's grid opens its
        // preview screen on a tap and selects through a check box.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= selectLimit()) {
            Toast.makeText(this, "You can pick at most " + selectLimit() + " images", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        showSelected((ImageView) view, selected.contains(path));
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("Done (" + selected.size() + "/" + selectLimit() + ")");
    }

    private void showSelected(ImageView cell, boolean isSelected) {
        cell.setSelected(isSelected);
        cell.setBackgroundColor(isSelected ? COLOR_SELECTED : Color.TRANSPARENT);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPadding(cellSize / 20, cellSize / 20, cellSize / 20, cellSize / 20);
            String path = paths.get(position);
            cell.setContentDescription(new File(path).getName());
            showSelected(cell, selected.contains(path));
            display(cell, path, cellSize);
            return cell;
        }
    }
}
