/*
 * Runs a report screen where the user types text and attaches up to four images, from the camera
 * or a gallery picker, shown in a four-column grid. onCreate binds the views, then wires the add
 * button, the grid and the dialog and buttons in that order; every image path lands in imagePaths,
 * the list the grid adapter also holds. Sending a valid text swaps the send button for a
 * confirmation layout and starts a timer that leads to HomeActivity.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caimuhao.rxpicker.RxPicker;
import com.caimuhao.rxpicker.bean.ImageItem;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.ShowImgAdapter;
import com.zenberio.chat.ui.dialog.chat.photo.PhotoPickDialog;
import com.zenberio.chat.utils.AlertUtils;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Report extends AppCompatActivity {

    @BindView(R.id.report_editv)
    EditText editv;

    @BindView(R.id.report_rv)
    RecyclerView rv;

    @BindView(R.id.report_add_image)
    ImageView addIv;

    @BindView(R.id.report_commit)
    TextView commit;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.report_sure)
    TextView sure;

    @BindView(R.id.report_ll)
    LinearLayout linearLayout;

    private ShowImgAdapter imageAdapter;
    private String photoPath;
    private File photoFile;
    /**
     * The same list instance is handed to ShowImgAdapter, so each add here followed by
     * notifyDataSetChanged is what updates the grid.
     */
    private List<String> imagePaths = new ArrayList<>();

    private PhotoPickDialog photoPickDialog;

    private Timer timer;

    /**
     * Creates the target file under an image folder on external storage, named by the current time
     * in milliseconds plus .jpg, and asks the camera app to write its photo there;
     * onActivityResult's case 100 reads the same photoFile back.
     */
    private void takePhoto() {

        photoFile = new File(FileUtils.makeDir(Environment.getExternalStorageDirectory().getPath() + "/image/"),

            System.currentTimeMillis() + ".jpg");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri photoUri;

        // From Android N a file Uri cannot be handed to another app, so the file goes through the
        // FileProvider whose authority is the package name plus .FileProvider, with write
        // permission granted to the camera; older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photoFile);

        } else {

            photoUri = Uri.fromFile(photoFile);

        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cameraIntent, 100);

    }

    private void initAddButton() {

        // The layout is drawn behind the status bar, and from Lollipop the bar is made
        // transparent.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

        addIv.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // Four images is the cap: with four paths already, the tap only shows a toast;
                // with three, the dialog opens.
                if (imagePaths.size() >= 4) {

                    AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));

                } else {

                    photoPickDialog.setCancelable(false);

                    photoPickDialog.getDialog().show();

                }

            }

        });

    }

    private void initList() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                finish();

            }

        });

        // GridLayoutManager extends LinearLayoutManager, so it fits this variable; the grid has
        // four columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);

        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rv.setLayoutManager(layoutManager);

        imageAdapter = new ShowImgAdapter(imagePaths);

        rv.setAdapter(imageAdapter);

    }

    /**
     * Works only from Android N; on older versions this does nothing. The picker's upper bound is
     * the room left, so with one image already it allows up to three, and the callback checks the
     * total against four again before adding paths.
     */
    public void pickImages() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            RxPicker.of().single(false).camera(true).limit(1, 4 - imagePaths.size()).start(this).subscribe(new io.reactivex.functions.Consumer<List<ImageItem>>() {

                @Override

                public void accept(List<ImageItem> imageItems) {

                    if (imagePaths.size() + imageItems.size() > 4) {

                        AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));

                    } else {

                        if (imageItems != null) {

                            for (int i = 0; i < imageItems.size(); i++) {

                                imagePaths.add(imageItems.get(i).getPath());

                            }

                            imageAdapter.notifyDataSetChanged();

                        }

                    }

                }

            });

        }

    }

    public void initDialogAndButtons() {

        photoPickDialog = new PhotoPickDialog(this);

        photoPickDialog.setCameraListener(new PhotoPickDialog.CameraListener() {

            @Override

            public void onCameraClick() {

                // Without the camera permission this tap only requests it with request code 5 on
                // Android M and later, and takePhoto is not called; with it, the camera opens at
                // once.
                int hasCameraPermission = ContextCompat.checkSelfPermission(Activity_Report.this, Manifest.permission.CAMERA);

                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        requestPermissions(new String[] {Manifest.permission.CAMERA}, 5);

                    }

                } else {

                    takePhoto();

                }

            }

        });

        photoPickDialog.setCancelListener(new PhotoPickDialog.CancelListener() {

            @Override

            public void onCancelClick() {

            }

        });

        photoPickDialog.setGalleryListener(new PhotoPickDialog.GalleryListener() {

            @Override

            public void onGalleryClick() {

                pickImages();

            }

        });

        commit.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // The text must be 1 to 199 characters: an empty field or one of 200 characters
                // shows a message and nothing else happens.
                if (editv.getText().toString().length() < 1) {

                    AlertUtils.showMessage(Activity_Report.this, "Silahkan isi isinya, terima kasih atas kerjasamanya");

                } else if (editv.getText().toString().length() > 199) {

                    AlertUtils.showMessage(Activity_Report.this, "Anda telah mengisi terlalu banyak konten");

                } else {

                    // On valid text the confirmation layout appears, the send button is hidden and
                    // the field is cleared.
                    linearLayout.setVisibility(View.VISIBLE);

                    commit.setVisibility(View.GONE);

                    editv.setText("");

                    // HomeActivity opens after 2000 ms on the Timer's thread. The sure button
                    // opens it at once instead, and closing the screen cancels it.
                    timer = new Timer();

                    TimerTask timerTask = new TimerTask() {

                        @Override

                        public void run() {

                            Intent intent = new Intent(Activity_Report.this, HomeActivity.class);

                            startActivity(intent);

                        }

                    };

                    timer.schedule(timerTask, 2000);

                }

            }

        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // Cancelling first stops the pending timer task, so HomeActivity is not opened a
                // second time by it; timer is still null if sending never happened.
                if (timer != null) timer.cancel();

                Intent intent = new Intent(Activity_Report.this, HomeActivity.class);

                startActivity(intent);

            }

        });

    }

    @Override

    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        // Only a successful camera result for request 100 is handled; any other code or a
        // cancelled shot leaves the list unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 100:

                    if (Uri.fromFile(photoFile) == null) return;

                    // The saved file is turned back into a path, added to the shared list and
                    // shown by refreshing the adapter.
                    photoPath = FileUtils.getPath(getApplicationContext(), Uri.fromFile(photoFile));

                    imagePaths.add(photoPath);

                    imageAdapter.notifyDataSetChanged();

                    break;

                default:

                    break;

            }

        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // ButterKnife.bind must run after setContentView and before the init methods, which all
        // use the bound views.
        setContentView(R.layout.activity__report);

        ButterKnife.bind(this);

        // The add button's listener uses photoPickDialog, which initDialogAndButtons creates later
        // in this method; that works because clicks can only come after onCreate returns.
        this.initAddButton();

        this.initList();

        this.initDialogAndButtons();

    }

    @Override

    protected void onDestroy() {

        if (timer != null) timer.cancel();

        super.onDestroy();

    }
}
