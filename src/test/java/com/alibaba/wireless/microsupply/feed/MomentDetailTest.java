/*
 * Drives the goods feed end to end under Robolectric. Each test gives the app a fresh answer
 * folder and registers canned JSON answers for the home list and the feed detail request. It then
 * signs in, opens the feed tab and taps a moment row. The answers are in place before sign-in,
 * ahead of every request the assertions wait on. After the tap, the test checks the class of the
 * newly started activity, looks for text taken from the detail answer, and searches the recorded
 * requests for the tapped feedId. The last test also scripts a playback error through
 * ShadowMediaPlayer.
 */
package com.alibaba.wireless.microsupply.feed;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A moment's detail (J15): a picture moment of the goods feed opens the picture detail and a video
 * moment the video detail, each showing what the feed detail request answers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {
    /**
     * JUnit gives each test method a new folder, so the answers and recorded requests of one test
     * cannot show up in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pictureAndVideoMomentsOpenTheirDetail() throws Exception {
        // The folder serves as both the answer store and the request log that the checks below
        // read back.
        File dir = folder.getRoot();
        AppStart.server(dir);
        // The two entries differ in mediaType (0, then 1) and in videoId, and the test expects
        // mediaType to decide which detail screen opens.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.home.list", "{\"offset\":-1,\"feedList\":["
                + "{\"feedId\":41,\"feedType\":2,\"mediaType\":0,\"supplierName\":\"Shop A\",\"description\":\"picture moment\"},"
                + "{\"feedId\":42,\"feedType\":2,\"mediaType\":1,\"videoId\":7,\"supplierName\":\"Shop A\",\"description\":\"video moment\"}]}");
        // One detail answer serves both taps, so both screens are recognised by the same
        // description; only the feedId in the recorded requests tells the two requests apart.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.detail", "{\"description\":\"new spring line\","
                + "\"praisedCount\":5,\"authorLoginId\":\"shopA\",\"videoId\":7,\"images\":[],"
                + "\"offerList\":[{\"offerId\":5001,\"description\":\"Linen shirt\",\"images\":[\"file:///a.jpg\"],"
                + "\"microMinGoodsPrice\":\"39\",\"microMaxGoodsPrice\":\"39\"}]}");
        HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        assertTrue(AppStart.waitFor(shows(home, "~picture moment")));

        row(find(home, "~picture moment")).performClick();
        // The picture moment must open the text detail screen, not the video one.
        Activity text = AppStart.waitForNext();
        assertEquals(DynamicDetailTextActivity.class, text.getClass());
        assertTrue(AppStart.waitFor(shows(text, "new spring line")));
        // The list answer gives feedId as the number 41, but the request must carry it as the
        // quoted string "41".
        assertTrue(AppStart.requests(dir).contains("\"feedId\":\"41\""));

        ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.tRecyclerView)).scrollToPosition(1);
        // The second row is scrolled into view before it is searched for. The text detail was left
        // open on top, but the feed is still reached through home.
        assertTrue(AppStart.waitFor(shows(home, "~video moment")));
        row(find(home, "~video moment")).performClick();
        Activity video = AppStart.waitForNext();
        assertEquals(DynamicDetailVideoActivity.class, video.getClass());
        assertTrue(AppStart.waitFor(shows(video, "new spring line")));
        // praisedCount 5 must appear as the text "5"; only the video detail is checked for it and
        // for the offer title.
        assertTrue(AppStart.waitFor(shows(video, "5")));
        assertTrue(AppStart.waitFor(shows(video, "Linen shirt")));
        assertTrue(AppStart.requests(dir).contains("\"feedId\":\"42\""));
    }

    @Test
    public void offerWithOnlyAMaximumPriceShowsThatPrice() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.home.list", "{\"offset\":-1,\"feedList\":["
                + "{\"feedId\":41,\"feedType\":2,\"mediaType\":0,\"supplierName\":\"Shop A\",\"description\":\"picture moment\"}]}");
        // This offer has no microMinGoodsPrice, only a micro maximum of "39" and a retail maximum
        // of "59". Each must still be shown with the ￥ sign and two decimals, so "39" becomes
        // ￥39.00.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.detail", "{\"description\":\"new spring line\",\"images\":[],"
                + "\"offerList\":[{\"offerId\":5001,\"description\":\"Linen shirt\",\"images\":[\"file:///a.jpg\"],"
                + "\"microMaxGoodsPrice\":\"39\",\"retailMaxGoodsPrice\":\"59\"}]}");
        HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        assertTrue(AppStart.waitFor(shows(home, "~picture moment")));
        row(find(home, "~picture moment")).performClick();
        Activity text = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(shows(text, "Linen shirt")));
        assertTrue(AppStart.waitFor(shows(text, "￥39.00")));
        assertTrue(AppStart.waitFor(shows(text, "￥59.00")));
    }

    @Test
    public void aVideoThatFailsWhilePlayingSaysItCouldNotBePlayed() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.home.list", "{\"offset\":-1,\"feedList\":["
                + "{\"feedId\":42,\"feedType\":2,\"mediaType\":1,\"videoId\":7,\"supplierName\":\"Shop A\",\"description\":\"video moment\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.detail", "{\"description\":\"new spring line\","
                + "\"videoId\":7,\"videoUrl\":\"file:///moment.mp4\",\"images\":[],\"offerList\":[]}");
        // the video plays, then the player reports a media error half a second in
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // MediaInfo(3000, 0) describes a 3000 ms clip with no preparation delay. The error fires
        // 500 ms into playback with what UNKNOWN and extra MALFORMED.
        media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        // The media is keyed by the same file URL that the detail answer gives as videoUrl, so the
        // player the screen creates for that URL follows this script.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///moment.mp4"), media);
        HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        assertTrue(AppStart.waitFor(shows(home, "~video moment")));
        row(find(home, "~video moment")).performClick();
        Activity video = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(shows(video, "new spring line")));

        // Play is pressed before any surface exists. Robolectric draws no window, so the listener
        // the screen registered on the TextureView is called by hand with a 1080×720 texture.
        video.findViewById(R.id.play).performClick();
        // the window gives the player its surface
        TextureView surface = (TextureView) video.findViewById(R.id.ttv_dynamic_video_view);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 720);
        // Idling the main looper for one second moves the clock past the 500 ms error offset, so
        // the error callback has run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a tap on the failed video tells the user it could not be played
        surface.performClick();
        assertEquals("视频解析失败", ShadowToast.getTextOfLatestToast());
    }
}
