/*
 * Drives the replay slice screen end to end under Robolectric. It stubs the short-video player
 * API's answer in a temporary folder and registers a 3-second media file with ShadowMediaPlayer.
 * It then signs in, follows a slice link and checks the anchor, room number, hidden follow button
 * and the parameters sent. Last, it plays the video past its end and restarts it from the replay
 * tip.
 */
package com.alibaba.wireless.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.live.business.slice.SliceActivity;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Navn;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * J23 replay slice: a slice's link opens the replay slice the server answers (its anchor and goods over the video);
 * the slice plays to its end, then offers to play again. This app (cyb) shows no follow button on the slice.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSliceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void replaySliceShowsItsAnchorAndGoodsAndPlaysToTheEnd() throws Exception {
        File dir = tmp.getRoot();
        AppStart.server(dir);
        // Written before sign-in so the answer is on file by the time the slice screen asks;
        // companyName and houseNo are what the checks below look for.
        AppStart.answer(dir, "mtop.alibaba.wireless.live.shortvideoplayer", "{\"videoModel\":{\"playUrl\":\"file:///slice.mp4\"},"
                + "\"streamerModel\":{\"loginId\":\"anchor1\",\"companyName\":\"Anchor Co\",\"houseNo\":\"8801\"},"
                + "\"offerModel\":{\"id\":\"5001\",\"title\":\"Linen shirt\",\"price\":\"39.00\"},\"isFollow\":false}");
        // MediaInfo(3000, 0) gives the file a 3000 ms duration and no preparation delay, so the
        // player can prepare at once and ends 3 s after starting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///slice.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        HomeActivity home = AppStart.signIn("buyer1");
        // The link's streamerLoginId and shortVideoId must reach the request body, as the checks
        // on requests.log below confirm.
        Navn.from(home).to(Uri.parse("http://slice.m.1688.com/slice.htm?streamerLoginId=anchor1&shortVideoId=v7"));
        final Activity slice = AppStart.waitForNext();
        assertEquals(SliceActivity.class, slice.getClass());
        final View root = slice.getWindow().getDecorView();
        // The answer arrives off the main thread, so this polls the main looper for up to 30 s
        // until the anchor's company name is on screen.
        assertTrue("no slice", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LiveRoomTest.texts(root, new ArrayList<String>()).contains("Anchor Co");
            }
        }));
        assertEquals("8801", ((android.widget.TextView) root.findViewById(R.id.taolive_room_num)).getText().toString());
        // The follow view's id comes from the livecore module's R, not this module's.
        assertEquals(View.GONE, root.findViewById(com.alibaba.wireless.livecore.R.id.taolive_follow).getVisibility());
        String requests = AppStart.requests(dir);
        assertTrue(requests, requests.contains("\"streamerLoginId\":\"anchor1\""));
        assertTrue(requests, requests.contains("\"shortVideoId\":\"v7\""));

        // the window gives the player its surface: the slice's video plays, then ends
        TaoLiveVideoView video = (TaoLiveVideoView) ((ViewGroup) slice.findViewById(R.id.live_slice_root)).getChildAt(0);
        ((TextureView) video.getChildAt(0)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // Runs the prepare and start that the surface callback queued.
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());
        // Four seconds is past the 3000 ms duration, so completion fires and the replay bar shows
        // alongside the goods.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, root.findViewById(R.id.live_replay_ll).getVisibility());
        String shown = LiveRoomTest.texts(root, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("Linen shirt"));

        // Tapping the tip restarts the same video and hides the replay bar again.
        root.findViewById(R.id.live_replay_tip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, root.findViewById(R.id.live_replay_ll).getVisibility());
    }
}
