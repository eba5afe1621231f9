/*
 * Lets the user write a text post with an optional topic and photo, then publish it. Topics are
 * fetched once in onCreate and shown in a horizontal list; tapping one marks it selected and
 * copies its name into the text field. Each photo taken or picked is added to imagePaths and
 * uploaded at once, and the returned URL goes into photoUrl, which publishing requires whenever
 * imagePaths is non-empty. Publishing posts the text and URL, may append the local paths to a
 * preferences list, and on success opens DynamicListActivity and closes this screen. A user's
 * first post also logs an analytics event and notifies the server.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.ReleaseDynamicTopAdapter;
import com.zenberio.chat.ui.adapter.ShowImgAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.chat.photo.PhotoPickDialog;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.FileUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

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

public class ReleaseDynamicActivity extends AppCompatActivity {

    @BindView(R.id.edtTextInfo)
    EditText edtTextInfo;
    @BindView(R.id.tvYes)
    TextView tvYes;
    @BindView(R.id.ibBtnOn)
    ImageView ibBtnOn;
    @BindView(R.id.topic_rv)
    RecyclerView mTopRecyclerView;
    private ReleaseDynamicTopAdapter topicAdapter;
    /**
     * Backs topicAdapter and is filled only on the UI thread by loadTopics; each selection resets
     * every item's click flag, so at most one item is marked clicked.
     */
    private List<TopicEntity.DataBean> list = new ArrayList<>();
    /**
     * Name of the last tapped topic; stays null until a topic is tapped.
     */
    private String selectedTopic;

    @BindView(R.id.showImgRecycler)
    RecyclerView showImgRecycler;
    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;
    private ShowImgAdapter imageAdapter;
    /**
     * Local paths of chosen photos, shared with imageAdapter, so adding a path and notifying the
     * adapter shows the photo; once this list is non-empty, publishing waits for photoUrl.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Toggled by ibBtnOn together with tvYes text and the button icon; publishDynamic reads tvYes
     * text, not this flag, to decide whether to save photo paths locally.
     */
    private boolean photoEnabled = true;
    /**
     * Camera target file, kept across recreation by onSaveInstanceState because the camera result
     * may arrive after the activity has been rebuilt.
     */
    private File photoFile;
    private PhotoPickDialog photoDialog;
    /**
     * URL from the most recent upload, written on the OkHttp callback thread; only one value is
     * kept, so each new upload replaces the previous one.
     */
    private String photoUrl;
    /**
     * Read once from preferences in initViews; false means no post has yet been published on this
     * install, which sends the publish tap through the first-post path.
     */
    private boolean isFirstRelease;
    private String currentImagePath;
    /**
     * Cleared on every publish tap and set true only when that tap takes the first-post path;
     * passed to DynamicListActivity as isFirst.
     */
    private boolean isFirstDynamic;
    private String userId;

    /**
     * Sends the file as a multipart field named file under its own file name; the call is
     * asynchronous, so photoUrl is filled later, only when the reply is non-empty JSON, with its
     * url value (null if that key is absent). A network failure shows a toast, and a non-JSON
     * reply leaves photoUrl unchanged.
     */
    private void uploadImage(String photoPath) {
        Log.i("2020年12月2日", "uploadImage进来了");
        //发送请求
        OkHttpClient okHttpClient = new OkHttpClient();
        File photoImg = new File(photoPath);
        //创建文件的请求体，并指定文件是什么文件的请求对象
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), photoImg);
        String photoName = photoImg.getName();
        //创建真正的请求
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", photoName, imgBody)
                .build();
        //创建请求
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/image/upload")
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp background thread, not the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("2020年12月2日", "onFailure: " + e.getMessage());
                AppUtils.showToast(ReleaseDynamicActivity.this, "Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it can be read only once.
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                         JSONObject jsonObject = JSON.parseObject(result);
                        photoUrl = jsonObject.getString("url");
                        Log.i("2020年12月2日", "onResponse: " + photoUrl);
                    }
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Names the file by the current milliseconds inside an image folder on external storage,
        // so each capture normally gets a new file.
        photoFile = new File(FileUtils.getOrCreateDir(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri pictureUri;
        // From Android N on, a file URI handed to another app is rejected, so a FileProvider
        // content URI is used and the camera app is granted write access; the authority is the
        // package name plus .FileProvider, which the provider declaration has to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(this, getPackageName()
                    + ".FileProvider", photoFile);
        } else {
            pictureUri = Uri.fromFile(photoFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        // Request code 100 sends the result to the camera branch of onActivityResult, which reads
        // photoFile rather than the returned intent.
        startActivityForResult(cameraIntent, 100);

    }

    //拉取话题分类
    private void loadTopics() {
        // Posts an empty form and expects JSON whose data key holds an array of
        // TopicEntity.DataBean. Parsing happens on the callback thread, while the list and adapter
        // are changed only inside runOnUiThread because RecyclerView updates belong on the main
        // thread. A failure, a non-JSON body or a missing data key leaves the list empty without
        // any message.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/topic/list")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (string != null && string.length() > 0) {
                    if (JsonUtils.isJson(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string);
                        String data = jsonObject.getString("data");
                        if (data != null) {
                            List<TopicEntity.DataBean> tempList = JSON.parseArray(data, TopicEntity.DataBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends rather than replaces, so the list grows with each
                                    // call; onCreate calls this once.
                                    list.addAll(tempList);
                                    topicAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        // Photos show four per row, matching the four-photo cap in onClick; GridLayoutManager is a
        // LinearLayoutManager, so the assignment compiles.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        showImgRecycler.setLayoutManager(layoutManager);
        imageAdapter = new ShowImgAdapter(imagePaths);
        showImgRecycler.setAdapter(imageAdapter);

        userId = AppUtils.getUserId(this);
        // Defaults to false when the key is missing, which is how a first post is recognized;
        // onClick sets it to true before publishing.
        isFirstRelease = PreferenceUtils.getBoolean(ChatApplication.getInstance(), "isFirstReleaseDynamic", false);
        // 初始化话题list适配器
        topicAdapter = new ReleaseDynamicTopAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTopRecyclerView.setLayoutManager(linearLayoutManager);
        mTopRecyclerView.setAdapter(topicAdapter);
        // Marks only the tapped item: tapping position 2 of 5 sets item 2 to true and items 0, 1,
        // 3 and 4 to false. The topic name then replaces the whole text field, discarding any text
        // typed so far.
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(position).setClick(true);
                    } else {
                        list.get(i).setClick(false);
                    }
                }
                edtTextInfo.setText(list.get(position).getName());
                selectedTopic = list.get(position).getName();
                topicAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 记录首次发布动态事件
     */
    private void releaseFirstDynamic() {
        //记录首次发布动态事件
        Bundle bundle = new Bundle();
        // Logs the first_dynamic analytics event with the user id, then posts the same id to the
        // release endpoint; both callbacks ignore the outcome, so a failed request is neither
        // reported nor retried.
        bundle.putString("first_dynamic_userid", userId);
        ChatApplication.getInstance().getAnalytics().logEvent("first_dynamic", bundle);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/user/dynamic/release")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //记录首次发布动态，请求失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //记录首次发布动态，请求成功
            }
        });
    }

    /**
     * 发布动态
     *
     * @param content 动态的文字描述内容
     */
    public void publishDynamic(String content) {
        // Sends userid and content as a form; photoUrl is added only when photos exist and an
        // upload has returned a URL, and onClick refuses to call this while that URL is still
        // missing.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", AppUtils.getUserId(this));
        formBodyBuilder.add("content", content);
        if (imagePaths.size() > 0) {
            if (!TextUtils.isEmpty(photoUrl)) {
                Log.i("2020年12月2日", "editDynamicData: 进来了" + photoUrl);
                formBodyBuilder.add("photoUrl", photoUrl);
            }
        }
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/user/dynamic/info/insert")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(ReleaseDynamicActivity.this, "Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("2020年11月30日新需求", "onResponse: " + result);
                // Success is judged by the body containing this exact text, not by HTTP status or
                // parsed JSON; any other reply leaves the user on this screen with no message.
                if (result.contains("插入数据成功")) {
                    Intent intent = new Intent(ReleaseDynamicActivity.this, DynamicListActivity.class);
                    // Compares the displayed label with the literal 是, so photo paths are saved
                    // only while the toggle shows exactly that text.
                    if (TextUtils.equals(tvYes.getText().toString(), "是")) {
                        saveDynamicPhotos(imagePaths);
                    }
                    Log.i("2020年12月2日一次", "onResponse: " + isFirstDynamic);
                    // isFirst and isme=true tell DynamicListActivity how to open; finish() then
                    // removes this screen from the back stack.
                    intent.putExtra("isFirst", isFirstDynamic);
                    intent.putExtra("isme", true);
                    startActivity(intent);
                    ReleaseDynamicActivity.this.finish();
                }
            }
        });
    }

    /**
     * 保存动态图片
     *
     * @param paths 要追加保存的图片路径
     */
    public void saveDynamicPhotos(List<String> paths) {

        // Keeps every path in one comma-joined preference string and appends to it: stored
        // a.jpg,b.jpg plus paths [c.jpg] becomes a.jpg,b.jpg,c.jpg. Duplicates are kept, and a
        // path that contains a comma would read back as two entries.
        String photoList = PreferenceUtils.getString(this, "dynamicPhotoList", "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(photoList)) {
            // Arrays.asList returns a fixed-size list, so its items are copied into the ArrayList
            // before new paths are appended.
            List<String> arrayList = Arrays.asList(photoList.split(","));
            list.addAll(arrayList);
        } else {
            list = new ArrayList<>();
        }
        list.addAll(paths);
        PreferenceUtils.putString(this, "dynamicPhotoList", TextUtils.join(",", list));
    }

    /**
     * 从相册选择
     */
    public void pickImage() {
        // Request code 101 sends the chosen image to the gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(intent, "pilih foto");
        startActivityForResult(chooser, 101);
    }

    public void setupPhotoDialog() {
        photoDialog = new PhotoPickDialog(this);
        photoDialog.setCameraListener(new PhotoPickDialog.CameraListener() {
            @Override
            public void onCameraClick() {
                // Without camera permission this tap only requests it with code 5 and does not
                // open the camera.
                int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(ReleaseDynamicActivity.this, Manifest.permission.CAMERA);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    //如果没有授予权限，就去提示用户请求
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // requestPermissions exists on Activity only from API 23; below that,
                        // permissions are granted at install time.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                    }
                } else {
                    takePhoto();
                }
            }
        });
        photoDialog.setCancelListener(new PhotoPickDialog.CancelListener() {
            @Override
            public void onCancelClick() {

            }
        });
        photoDialog.setGalleryListener(new PhotoPickDialog.GalleryListener() {
            @Override
            public void onGalleryClick() {
                pickImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, so no path is added and nothing is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101://从相册选择
                    // The picker returns a content URI, and FileUtils.getPath turns it into a file
                    // path because uploadImage needs a File.
                    Uri uri = data.getData();
                    currentImagePath = FileUtils.getPath(getApplicationContext(), uri);
                    imagePaths.add(currentImagePath);
                    // 更新adapter 显示图片
                    imageAdapter.notifyDataSetChanged();
                    // The add button is hidden once a photo is added, so no further photo can be
                    // added through it while it stays hidden.
                    ivAddImg.setVisibility(View.GONE);
                    break;
                case 100://拍照
                    // The returned intent is ignored here and the URI is rebuilt from photoFile,
                    // which is why photoFile is restored in onCreate.
                    Uri photoUri = Uri.fromFile(photoFile);
                    if (photoUri == null) {
                        return;
                    }
                    currentImagePath = FileUtils.getPath(getApplicationContext(), photoUri);
                    imagePaths.add(currentImagePath);
                    ivAddImg.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();

                    break;
                default:
                    // Unknown request codes return before the upload step.
                    return;
            }
            //上传图片
            uploadImage(currentImagePath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target when the activity is recreated while the camera app is in
        // front, before the result is delivered.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        setContentView(R.layout.activity_release_dynamic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Binding must follow setContentView so the annotated views exist; loadTopics then relies
        // on topicAdapter, which initViews creates, so the three calls must stay in this order.
        ButterKnife.bind(this);
        initViews();
        setupPhotoDialog();
        loadTopics();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the camera target survives recreation in the Bundle.
        outState.putSerializable("photoFile", photoFile);
    }

    /**
     * One handler for four views, wired by ButterKnife.
     */
    @OnClick({R.id.ibBtnOn, R.id.back, R.id.tvPublishDynamic, R.id.ivAddImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ibBtnOn:
                if (photoEnabled) {
                    tvYes.setText(getResources().getString(R.string.fo));
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_gray);
                    photoEnabled = false;
                } else {
                    tvYes.setText(getResources().getString(R.string.shi));
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_pink);
                    photoEnabled = true;
                }
                break;
            case R.id.ivAddImg:
                // 添加图片
                if (imagePaths.size() >= 4) {
                    // Four photos is the cap; at four the dialog is not shown.
                    AppUtils.showToast(this, getString(R.string.add_photo_four));
                } else {
                    int size = imagePaths.size();
                    // 获取照片并上传服务器
                    photoDialog.setCancelable(false);
                    photoDialog.getDialog().show();
                }
                break;
            case R.id.tvPublishDynamic://点击发送动态
                // Cleared first, so a tap that fails validation or hits the upload wait leaves it
                // false.
                isFirstDynamic = false;
                if (!TextUtils.isEmpty(edtTextInfo.getText().toString())) {
                    // Photos present with no URL yet means the upload has not returned; a failed
                    // upload also leaves photoUrl empty, so this branch keeps refusing.
                    if (imagePaths.size() > 0 && TextUtils.isEmpty(photoUrl)) {
                        AppUtils.showToast(ReleaseDynamicActivity.this, "Foto sedang diunggah, harap tunggu ...");
                        break;
                    }
                    // The first-post flags are saved before the publish request succeeds, so a
                    // failed publish still counts as the first.
                    if (!isFirstRelease) {
                        isFirstDynamic = true;
                        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isFirstReleaseDynamic", true);
                        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isFirstReleaseDialog", true);
                        releaseFirstDynamic();
                    }
                    publishDynamic(edtTextInfo.getText().toString());
                } else {
                    // 说点什么
                    AppUtils.showToast(ReleaseDynamicActivity.this, getString(R.string.say_random));
                }
                break;
        }
    }
}
