/*
 * Screen for binding an uploaded video to a private message. It loads its layout, reads three
 * upload extras from the launching intent, and sets the title. It also plays a fixed remote video,
 * muted and looping, as a preview in a texture view.
 */
package com.alibaba.wireless.video.shortvideo;

import android.os.Bundle;
import android.view.TextureView;
import android.widget.EditText;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.av.ui.view.TBEmbededVideoView;

/**
 * 视频上传绑定私信页面
 *
 */
public class VideoBindKfidActivity extends AlibabaBaseLibActivity {
    private AlibabaTitleBarView titleBarView;
    private EditText editText;
    private TextureView videoView;// 视频预览界面
    private TBEmbededVideoView tBEmbededVideo;

    private String mVideoUrl = "http://vodcdn.video.taobao.com/oss/ali-video/6f2dbaea1b8f94cf328412d573f2eae2/video.mp4";
    private int mediaType = 1;// 媒体文件类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views by id.
        setContentView(R.layout.video_bind_kfid_layout);
        initIntent();
        initViews();
        bindData();
    }

    private void initIntent() {
        getIntent().getStringExtra("uploadFilePath");
        getIntent().getStringExtra("fileName");
        getIntent().getLongExtra("fileSize", 0);
    }

    private void initViews() {
        titleBarView = (AlibabaTitleBarView) this.findViewById(R.id.video_bind_title_view);
        editText = (EditText) this.findViewById(R.id.video_bind_edit_view);

        videoView = (TextureView) this.findViewById(R.id.video_bind_video_view);
        // The player is opened only from the surface-created callback, because the texture surface
        // does not exist yet while onCreate runs.
        tBEmbededVideo = new TBEmbededVideoView(videoView);
        tBEmbededVideo.setVideoPath(mVideoUrl);// 设置视频播放的地址
        tBEmbededVideo.setLooping(true);
        tBEmbededVideo.setMute(true);// 静音播放
        tBEmbededVideo.setOnTSurfaceCreatedListener(new TBEmbededVideoView.OnTSurfaceCreatedListener() {
            @Override
            public void OnSurfaceCreated() {
                tBEmbededVideo.openVideo(VideoBindKfidActivity.this);
            }
        });
    }

    private void bindData() {
        titleBarView.setTitle("发布动态");
    }
}
