package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.video.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J24 play a video: VideoPlayActivity puts the player under its controls; off WiFi it asks before
 * playing; the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static VideoPlayActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("videoUrl", "file:///sdcard/video.mp4");
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        return c.get();
    }

    @Test
    public void offWifiAsksBeforePlaying_backCloses() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoPlayActivity activity = start();

        FrameLayout player = (FrameLayout) activity.findViewById(R.id.player_view);
        assertTrue(player.getChildAt(0) instanceof TextureView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_playbutton).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("当前为非wifi环境，是否播放视频？", shadowOf(dialog).getMessage().toString());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onWifiPlaysWithoutAsking() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowAlertDialog.reset();
        VideoPlayActivity activity = start();
        // only the loading dialog shows (until the player is prepared); no network question
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest instanceof ProgressDialog);
        assertTrue(latest.isShowing());
        assertEquals("file:///sdcard/video.mp4", activity.mVideoUrl);
    }
}
