/*
 * Shows the user's photo album in a two-column grid and adds new photos through the ImagePicker
 * library, whose limit is the room left under eight. On start it fills imageItems from a
 * comma-separated path list kept in preferences, then asks the server for the album list and adds
 * those photo URLs, replacing the grid only when no cached list exists. Picked images are appended
 * at once and each is uploaded in the background; a failed upload removes it again on the UI
 * thread. Tapping an item opens a preview whose result replaces the whole list.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.imagepicker.ImagePreviewDelActivity;
import com.zenberio.chat.model.entity.AlbumBean;
import com.zenberio.chat.ui.adapter.GlideImageLoader;
import com.zenberio.chat.ui.adapter.SelectedImageAdapter;
import com.zenberio.chat.ui.dialog.PickerDialog;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AlbumActivity extends AppCompatActivity implements SelectedImageAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SelectedImageAdapter adapter;

    /**
     * The list the grid shows; the adapter gets this same instance, and every change to it happens
     * on the UI thread, either directly or through runOnUiThread from OkHttp callbacks.
     */
    private ArrayList<ImageItem> imageItems;

    /**
     * Raw comma-separated paths read from preferences; when it is not empty, the server list is
     * appended to the cached items instead of replacing them.
     */
    private String photoListCache;

    /**
     * Replaced from the network callback's thread by loadPhotoList and passed to the preview
     * screen alongside the images.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();

    /**
     * Total photos allowed; the picker limit is this minus the current count, so with five items
     * shown the picker allows three.
     */
    private int maxImageCount = 8;

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private PickerDialog showPickerDialog(PickerDialog.PickerItemListener listener, List<String> pickerItems) {

        PickerDialog pickerDialog = new PickerDialog(this, R.style.transparentFrameWindowStyle, listener, pickerItems);

        if (!isFinishing()) {

            pickerDialog.show();

        }

        return pickerDialog;

    }

    /**
     * Uploads one file as a multipart form with the stored userid and isDynamic "N". When the
     * upload fails or the server does not answer code 0, the image leaves the grid again.
     */
    private void uploadImage(String filePath) {

        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();

        File file = new File(filePath);

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);

        String fileName = file.getName();

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)

            .addFormDataPart("file", fileName, fileBody).addFormDataPart("userid", userid).addFormDataPart("isDynamic", "N").build();

        Request request = new Request.Builder().url("https://chat.example/chatserver//api/album/upload").post(requestBody).build();

        client.newCall(request).enqueue(new Callback() {

            @Override

            public void onFailure(Call call, IOException e) {

                Log.d("AlbumActivity", "获取用户信息失败");

                removeImage(filePath);

            }

            @Override

            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();

                Log.d("AlbumActivity", "result : " + res);

                // A body that is not JSON, or JSON whose code is not 0, counts as a failure the
                // same as a network error.
                if (!JsonUtils.isJson(res) || JSON.parseObject(res).getIntValue("code") != 0) {

                    removeImage(filePath);

                }

            }

        });

    }

    /**
     * OkHttp calls back on a background thread, so the list change is posted to the UI thread. The
     * scan runs from the end and removes only the first match it meets, so if the same path was
     * added twice only the later copy leaves.
     */
    private void removeImage(final String filePath) {

        runOnUiThread(new Runnable() {

            @Override

            public void run() {

                for (int i = imageItems.size() - 1; i >= 0; i--) {

                    if (filePath.equals(imageItems.get(i).path)) {

                        imageItems.remove(i);

                        break;

                    }

                }

                // setImages gets the same list after each change so the grid redraws.
                adapter.setImages(imageItems);

            }

        });

    }

    private void loadPhotoList() {

        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder formBuild = new FormBody.Builder();

        formBuild.add("userid", userid);

        FormBody body = formBuild.build();

        // Posts the stored userid as a form to the photo list endpoint; an empty string is sent if
        // no userid was saved.
        final Request request = new Request.Builder().url("https://chat.example/chatserver//api/photo/list").post(body).build();

        /**

         * 异步执行get或post请求解析响应结果

         */

        client.newCall(request).enqueue(new Callback() {

            @Override

            public void onFailure(Call call, IOException e) {

                Log.d("AlbumActivity", "http request error");

            }

            @Override

            public void onResponse(Call call, final Response response) throws IOException {

                String jsonData = response.body().string();

                // Only a non-empty body that JsonUtils accepts, whose code is 0 and which has a
                // data field, goes on; every other response is dropped without a message, leaving
                // the grid as it was.
                if (jsonData != null && jsonData.length() > 0) {

                    boolean success = JsonUtils.isSuccess(jsonData);

                    if (success) {

                        JSONObject object = JSON.parseObject(jsonData);

                        int result = object.getInteger("code");

                        String datas = object.getString("data");

                        if (datas != null && result == 0) {

                            albumBeans = JSON.parseArray(object.getString("data"), AlbumBean.class);

                            runOnUiThread(new Runnable() {

                                @Override

                                public void run() {

                                    if (albumBeans != null && albumBeans.size() > 0) {

                                        // With no cached list the server photos replace what is
                                        // shown; with a cache they are appended after the cached
                                        // paths, so three cached paths plus two server photos give
                                        // five items.
                                        if (TextUtils.isEmpty(photoListCache)) {

                                            imageItems.clear();

                                        }

                                        for (AlbumBean albumBean : albumBeans) {

                                            ImageItem imageItem = new ImageItem();

                                            imageItem.path = albumBean.getPhotoUrl();

                                            imageItems.add(imageItem);

                                        }

                                    }

                                    // Runs even when the server list is empty, which just redraws
                                    // the current items.
                                    adapter.setImages(imageItems);

                                }

                            });

                        }

                    }

                }

            }

        });

    }

    /**
     * Sets up the shared ImagePicker singleton. chooseImageSource calls setSelectLimit again with the remaining
     * count, and that value stays on the singleton for later pickers.
     */
    private void initImagePicker() {

        ImagePicker imagePicker = ImagePicker.getInstance();

        imagePicker.setImageLoader(new GlideImageLoader());

        imagePicker.setShowCamera(true);

        imagePicker.setCrop(false);

        imagePicker.setSelectLimit(maxImageCount);

        imagePicker.setMultiMode(false);

    }

    private void initViews() {

        // The list and adapter must exist before loadDynamicPhotos, which clears and fills
        // imageItems, and loadDynamicPhotos must run before loadPhotoList so photoListCache is set
        // when the response decides whether to clear.
        imageItems = new ArrayList<>();

        adapter = new SelectedImageAdapter(this, imageItems);

        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        findViewById(R.id.photo_add).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                chooseImageSource();

            }

        });

        loadDynamicPhotos();

        loadPhotoList();

    }

    /**
     * Opens the preview screen for the tapped item with request code 101; its result, code 1005,
     * replaces the whole list in onActivityResult. Position -1 is ignored.
     */
    @Override

    public void onItemClick(View view, int position) {

        if (position == -1) {

            return;

        }

        Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);

        // Both lists are cast to ArrayList so they travel as Serializable extras.
        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());

        intentPreview.putExtra("extra_album", (ArrayList<AlbumBean>) albumBeans);

        intentPreview.putExtra("selected_image_position", position);

        intentPreview.putExtra("extra_from_items", true);

        startActivityForResult(intentPreview, 101);

    }

    public void chooseImageSource() {

        List<String> pickerItems = new ArrayList<>();

        pickerItems.add("Mengambil gambar");

        pickerItems.add("album Foto");

        showPickerDialog(new PickerDialog.PickerItemListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both choices open ImageGridActivity with request code 100 and a limit of the
                // room left, for example 8 minus 6 gives 2; the first also sets TAKE to true.
                switch (position) {

                    case 0:

                        ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());

                        Intent intentCamera = new Intent(AlbumActivity.this, ImageGridActivity.class);

                        intentCamera.putExtra("TAKE", true);

                        startActivityForResult(intentCamera, 100);

                        break;

                    case 1:

                        ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());

                        Intent intent = new Intent(AlbumActivity.this, ImageGridActivity.class);

                        startActivityForResult(intent, 100);

                        break;

                    default:

                        break;

                }

            }

        }, pickerItems);

    }

    /**
     * A cached value such as a.jpg,b.jpg splits into two items that replace the current list; an
     * empty value leaves the list and grid untouched.
     */
    public void loadDynamicPhotos() {

        photoListCache = PreferenceUtils.getString(this, "dynamicPhotoList", "");

        if (!TextUtils.isEmpty(photoListCache)) {

            imageItems.clear();

            List<String> imagePaths = Arrays.asList(photoListCache.split(","));

            for (int i = 0; i < imagePaths.size(); i++) {

                ImageItem image = new ImageItem();

                image.path = imagePaths.get(i);

                imageItems.add(image);

            }

            adapter.setImages(imageItems);

        }

    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Picker results arrive with ImagePicker.RESULT_CODE_ITEMS on request 100 and add to the
        // list; preview results arrive with code 1005 on request 101 and replace it. Other
        // combinations are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == 100) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                Log.d("AlbumActivity", "images size -1: " + images.size());

                if (images != null) {

                    for (ImageItem image : images) {

                        Log.d("AlbumActivity", "images path : " + image.path);

                        // Each image is uploaded on its own and added to the grid at once, without
                        // waiting for its upload; a failed upload takes it out again.
                        uploadImage(image.path);

                    }

                    imageItems.addAll(images);

                    adapter.setImages(imageItems);

                    // Scrolls to the last item so the newly added images come into view.
                    recyclerView.smoothScrollToPosition(imageItems.size() - 1);

                }

            }

        } else if (resultCode == 1005) {

            if (data != null && requestCode == 101) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");

                Log.d("AlbumActivity", "images size -2: " + images.size());

                if (images != null) {

                    // The list is cleared and refilled in place, since the adapter and removeImage
                    // both work on this same instance.
                    imageItems.clear();

                    imageItems.addAll(images);

                    adapter.setImages(imageItems);

                }

            }

        }

    }

    /**
     * ButterKnife wires this to the back view; it closes the screen.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:

                finish();

                break;

            default:

                break;

        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);

        // From Lollipop the status bar takes the page's top color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.select_page_top));

        }

        ButterKnife.bind(this);

        // The picker singleton is configured before initViews, whose add button can open it.
        initImagePicker();

        initViews();

    }

}
