/*
 * Runs VideoPlayActivity in Robolectric, reached through Nav with a playvideo link that carries
 * VIDEO. Before each test, AppStart sets up the server in a temporary folder, gives consent,
 * starts the launcher, and drains the activities it started. setNetwork installs an active
 * connection of the given type on the shadow ConnectivityManager. It must run before open(),
 * because the tests check what the activity does on opening. On a mobile connection the test
 * checks the question dialog and the back button. On WiFi it registers a 3 s video, fires the
 * surface callback, and advances the main looper through preparing, playing and the end.
 */
package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * J24 play a video: the route table's playvideo link opens VideoPlayActivity, which plays the link's videoUrl under
 * its controls; off WiFi it asks before playing; the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private static final String VIDEO = "file:///sdcard/video.mp4";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startApp() {
        AppStart.server(tmp.getRoot());
        AppStart.consented();
        AppStart.launcher();
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Builds a connected, available NetworkInfo of the given type with subtype 0, and makes it the
     * active network.
     */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static VideoPlayActivity open() {
        // No source activity is given. The file URL is passed unencoded in the query, and the test
        // later checks that mVideoUrl equals it exactly.
        Nav.from(null).to(Uri.parse("http://playvideo.m.1688.com/index.html?videoUrl=" + VIDEO));
        // The cast fails if the route opens any other activity.
        return (VideoPlayActivity) AppStart.waitForNext();
    }

    @Test
    public void offWifiAsksBeforePlaying_backCloses() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoPlayActivity activity = open();

        FrameLayout player = (FrameLayout) activity.findViewById(R.id.player_view);
        assertTrue(player.getChildAt(0) instanceof TextureView);
        // The play button stays invisible while the question is pending.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_playbutton).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The message is compared character for character with the text the activity shows.
        assertEquals("当前为非wifi环境，是否播放视频？", shadowOf(dialog).getMessage().toString());

        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing is already true right after the click, so the back button finishes the
        // activity without waiting on the looper.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onWifiPlaysTheLinksVideoToItsEnd() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Clears the last dialog that was recorded, so the latest dialog read below can only be
        // one this activity opened.
        ShadowAlertDialog.reset();
        // Registered before open(), so the player already knows the 3000 ms length when it gets
        // this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayActivity activity = open();
        assertEquals(VIDEO, activity.mVideoUrl);
        // only the loading dialog shows (until the player is prepared); no network question
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so getLatestAlertDialog returns it. A question
        // dialog shown after it would be the latest dialog instead.
        assertTrue(loading instanceof android.app.ProgressDialog);
        assertTrue(loading.isShowing());

        // the window gives the player its surface: the video is prepared and plays by itself
        FrameLayout player = (FrameLayout) activity.findViewById(R.id.player_view);
        TextureView surface = (TextureView) player.getChildAt(0);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 720);
        // Runs the tasks posted by preparation. With a 0 ms delay the player prepares and starts,
        // and the loading dialog is dismissed.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        // The activity's private player field is read by reflection, under its name as it stands.
        AbsVideoView video = ReflectionHelpers.getField(activity, "mXianyuTextureView");
        assertTrue(video.isPlaying());
        // One second into the 3000 ms video, it is still playing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(video.isPlaying());
        // the 3 s video ends
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The clock has now moved 1 s + 3 s = 4 s past the start, beyond the 3000 ms duration, so
        // the player has completed.
        assertFalse(video.isPlaying());
    }
}
