/*
 * Drives ShortVideoActivity in Robolectric against a request log and canned API answer kept in a
 * temporary folder, prepared through AppStart before anything starts. The test starts the activity
 * with a page link, polls until the RecyclerView's adapter holds the answered items, and checks
 * that the log holds exactly one request. It then lays out the list by hand, hands the first
 * page's TextureView a surface, and runs the main looper so that the player prepares and starts.
 * The steps must run in this order: the answer and media info first, the launch next, and layout
 * before any view holder can be found.
 */
package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * J24 the short-video feed: ShortVideoActivity, given its page's link, shows the list that the short-video page API
 * answers (the last page: offset 0), a video a page, and plays the first one through the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {
    /**
     * The same name is both registered as the answer's key and searched for in the request log, so
     * the two must match.
     */
    private static final String API = "mtop.alibaba.wireless.live.shortVideoPage";
    /**
     * Used both as the first item's videoUrl and as the key of the player's media info, so the
     * player that receives this URL knows its duration.
     */
    private static final String FIRST = "file:///sdcard/first.mp4";

    /**
     * A fresh folder for each test, so one test's answers and logged requests never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheServersListAndPlaysTheFirstVideo() throws Exception {
        AppStart.server(tmp.getRoot());
        // The answer has offset 0 and two items. Only FIRST gets media info below, because only
        // the first page is played.
        AppStart.answer(tmp.getRoot(), API, "{\"offset\":0,\"list\":["
                + "{\"feedId\":\"f1\",\"videoId\":\"v1\",\"videoUrl\":\"" + FIRST + "\",\"ctFrameUrl\":\"http://img.example/1.jpg\"},"
                + "{\"feedId\":\"f2\",\"videoId\":\"v2\",\"videoUrl\":\"file:///sdcard/second.mp4\",\"ctFrameUrl\":\"http://img.example/2.jpg\"}]}");
        // MediaInfo(3000, 0) means a 3000 ms duration and a 0 ms preparation delay, so one idle of
        // the main looper is enough to prepare the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppStart.consented();
        AppStart.launcher();
        // Each call takes one queued intent off the application's list, so the empty loop ends
        // once everything the launcher started has been consumed.
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
        }

        Intent intent = new Intent();
        // An explicit intent naming the app's own package and the activity's full class name.
        intent.setClassName(AppStart.app(), ShortVideoActivity.class.getName());
        // The test checks later that its sceneName value appears in the logged request.
        intent.putExtra("URL", "http://shortvideo.m.example/index.html?sceneName=video_feed");
        ShortVideoActivity activity = (ShortVideoActivity) AppStart.start(intent);

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        // The list fills only after the API answer has been handled, so the test polls until the
        // adapter reports both items.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // The result of waitFor is not checked here, so this assert is what fails on a time-out.
        assertEquals(2, list.getAdapter().getItemCount());
        String requests = AppStart.requests(tmp.getRoot());
        // one request, with the page's parameters; offset 0 in the answer: no further page to load
        assertTrue(requests, requests.contains(API) && requests.contains("video_feed"));
        // When the first and last positions of the name are equal, it occurs once. A second
        // request would make lastIndexOf larger.
        assertEquals(requests, requests.indexOf(API), requests.lastIndexOf(API));

        // the first page plays its video once the window gives the player its surface; its cover goes
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without an explicit measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(0) would return null. A 1080×1920 pass shows one
        // full-screen page.
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        FrameLayout container = (FrameLayout) first.itemView.findViewById(R.id.video_container);
        TextureView surface = (TextureView) container.getChildAt(0);
        // Robolectric renders nothing, so the test calls the listener itself; this callback is
        // what starts preparing the video.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        ShadowLooper.idleMainLooper();
        // The holder's private field is read by reflection.
        AbsVideoView video = ReflectionHelpers.getField(first, "mVideoView");
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, first.itemView.findViewById(R.id.video_cover).getVisibility());
    }
}
