/*
 * Plays a video from the "url" extra in a VideoView. A worker thread grabs the first frame as a
 * background placeholder and only then starts playback. Once the first video frame renders, an
 * info listener clears that background so the video surface shows through. The back image closes
 * the screen.
 */
package com.zenberio.chat.ui.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenberio.chat.R;
import com.zenberio.chat.utils.AppUtils;

import java.util.HashMap;

public class PlayerActivity extends AppCompatActivity {

    private VideoView videoView;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        AppUtils.init(this);
        // The loading toast appears before any setup, because preparing a remote stream can take
        // time.
        Toast.makeText(this, "Video sedang dimuat, harap tunggu ...", Toast.LENGTH_SHORT).show();
        // 初始化 videoView 等等
        // 设置透明背景
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        videoView = findViewById(R.id.vv);
        backButton = findViewById(R.id.mImage);
        String url = getIntent().getStringExtra("url");
        // The Intent must carry the "url" extra; the same string is used for playback and for the
        // frame grab.
        Uri videoUri = Uri.parse(url);

        // Setting the URI starts preparation, but playback waits for the start call posted by the
        // worker thread.
        videoView.setVideoURI(videoUri);
        // The info listener can be attached only once the MediaPlayer exists, which is when
        // preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 给媒体播放器设置一个信息监听器
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // Replaces the frame placeholder with a transparent background
                                // once real frames draw. Playback starts only after the
                                // placeholder is set, so the placeholder never overwrites this.
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                                break;
                        }
                        // Returning true marks every info event as handled.
                        return true;
                    }
                });
            }
        });

        // Grabs the frame at time 0 on a worker thread, off the UI thread, as a placeholder
        // background until rendering starts; playback starts once it is set. The empty map sends
        // no extra request headers. An address that cannot be read leaves no placeholder.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(url, new HashMap());
                bitmap = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A final copy is needed because the lambda cannot capture bitmap, which is reassigned
            // in the try block.
            Bitmap frame = bitmap;
            runOnUiThread(() -> {
                videoView.setBackground(new BitmapDrawable(Resources.getSystem(), frame));

                // 开始播放
                videoView.start();
            });
        }).start();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭界面
                finish();
            }
        });

    }
}
