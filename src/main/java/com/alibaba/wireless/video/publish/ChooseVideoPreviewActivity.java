/*
 * Plays one video, given by the "videoUrl" extra, in a full-size player and offers a "use" button
 * that enters the offer-choosing step. A progress dialog covers player preparation; autoplay is
 * turned on only over Wi-Fi, and otherwise the dialog is closed right away. The "chooseOffer"
 * extra decides the button's path: when true, an offer check is started for this activity; when
 * false, a callback returns RESULT_OK with an empty intent. A result for request code 200 is
 * passed back to this activity's caller as the chosen offer.
 */
package com.alibaba.wireless.video.publish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class ChooseVideoPreviewActivity extends AlibabaBaseLibActivity {

    private TextView use;
    private ImageView iv_back;
    private AbsVideoView videoView;
    protected FrameLayout playerView;
    /**
     * Read from the "chooseOffer" extra in onCreate, defaulting to true when absent.
     */
    private boolean chooseOffer = true; //默认进入选择商品流程

    private ProgressDialog loadingDialog;//展示loading

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_video_preview);
        chooseOffer = getIntent().getBooleanExtra("chooseOffer", true);
        //loading begin
        loadingDialog = new ProgressDialog(this);
        // The dialog covers the wait for the player to prepare. It is dismissed in onPrepared or onError, or
        // straight away below when autoplay is off.
        loadingDialog.show();
        use = (TextView) findViewById(R.id.iv_use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches run the same check; only the false branch supplies a callback that
                // ends this screen with a result carrying no extras.
                if(chooseOffer){
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoPreviewActivity.this);
                }else{
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoPreviewActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String videoPath = getIntent().getStringExtra("videoUrl");
        // The player owns native playback resources and must be released in onDestroy.
        videoView = new AliVideoView(this, videoPath);
        videoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
            @Override
            public void onError(long errCode) {
                // The dialog is closed before the toast so a broken video doesn't leave the screen
                // blocked.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ToastUtil.showToast("该视频不能播放");
            }

            @Override
            public void onPrepared() {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onBufferEnd() {

            }

            @Override
            public void onTimeUpdate(long currentTime) {

            }

            @Override
            public void onStalled() {

            }
        });

        // Without Wi-Fi, playback waits for a tap, so nothing will prepare automatically and the
        // loading dialog would otherwise stay up.
        if (NetWorkUtil.isWiFiActive(this)) {
            videoView.setAutoPlay(true);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        playerView = (FrameLayout) findViewById(com.alibaba.wireless.video.player.R.id.player_view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inserted at index 0 so the video sits behind the other children of the player frame,
        // such as the back and use buttons.
        playerView.addView(videoView.getView(), 0, params);
        // Tapping the player toggles between pause and play.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.play();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {

            // The player is released before the base activity is torn down.
            videoView.destroy();
        }
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is handled; the chosen offer is copied into a fresh
        // result intent under the same "offer" key before finishing.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                try {
                    OfferModel offerModel = (OfferModel) (data.getParcelableExtra("offer"));
                    Intent intent = new Intent();
                    intent.putExtra("offer", offerModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
