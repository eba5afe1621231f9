/*
 * Runs background work as soon as the screen opens: it fetches videos that lack thumbnails, grabs
 * a frame from each video URL, writes it to a file under DCIM and uploads it tagged with the video
 * id. loadVideoList replaces the shared videos field from its callback thread and then starts
 * generateThumbnails, which walks that list on a new thread with a two-second pause between
 * videos. thumbnailPath is shared state, overwritten for each video just before its upload.
 * Results are only logged; the user sees nothing apart from a back button.
 */
package com.zenberio.chat.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.Video;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

public class ServiceActivity extends AppCompatActivity {

    /**
     * Replaced wholesale by the loadVideoList response and read by the thumbnail thread.
     */
    List<Video> videos = new ArrayList<>();
    String thumbnailPath = "";

    /**
     * Posts the image as the multipart field file together with videoid, so the server can link it
     * to that video; a JSON reply is taken as success and only logged.
     */
    private void uploadThumbnail(String thumbnailPath, long videoId) {
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        final File thumbnailFile = new File(thumbnailPath);
        //创建文件的请求体，并指定文件是什么文件的请求对象
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), thumbnailFile);
        String fileName = thumbnailFile.getName();
        //创建真正的请求
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, imgBody)
                .addFormDataPart("videoid", "" + videoId)
                .build();
        //创建请求
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/Thumbnail/upload")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ServiceActivity", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("ServiceActivity", "result : " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        Log.d("ServiceActivity", "缩略图更新成功");
                    }
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Posts an empty form; when data parses to a non-empty list, thumbnail generation starts from
     * this callback thread.
     */
    private void loadVideoList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.api-host.example/chatserver//api/no/thumbnail/video/list")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ServiceActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        //解析数据
                        JSONObject jsonObject = JSON.parseObject(result);
                        String data = jsonObject.getString("data");
                        if (data != null) {
                            Log.d("ServiceActivity", "res data : " + jsonObject.getString("data"));
                            videos = JSON.parseArray(jsonObject.getString("data"), Video.class);
                            Log.d("ServiceActivity", "video : " + videos.toString());
                            if (videos != null && videos.size() > 0) {
                                generateThumbnails();
                            }
                        }

                    }
                }
            }
        });
    }

    private void generateThumbnails() {
        // Runs on its own thread because fetching a frame over the network and compressing it both
        // block.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Video video : videos) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // The header map lets setDataSource open a remote URL; any failure, such
                        // as an unreachable URL, is caught below, and the loop still pauses and
                        // moves to the next video.
                        retriever.setDataSource(video.getVideoUrl(), new HashMap<String, String>());
                        Bitmap bitmap = retriever.getFrameAtTime();
                        Date now = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                        // The name is the current time to the second followed by a space; the
                        // two-second pause between videos keeps names from repeating.
                        String fileName = simpleDateFormat.format(now);
                        File sd = Environment.getExternalStorageDirectory();
                        thumbnailPath = sd.toString() + "/DCIM/" + fileName + ".jpg";
                        File file = new File(thumbnailPath);
                        // return ends the whole thread, not just this video, so no later video in
                        // the list gets a thumbnail.
                        if (file.exists()) {
                            return;
                        }
                        // 创建文件
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // The quality argument has no effect for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                            // The upload starts only after the stream is flushed and closed, so it
                            // reads a complete file.
                            uploadThumbnail(thumbnailPath, video.getVideoid());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Two-second pause between videos spaces out frame grabs and uploads.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        // Starts the fetch right away on open, without waiting for any user action.
        loadVideoList();
    }

}
