/*
 * Tests the video posting flow under Robolectric. The picker is opened by its intent action.
 * Before each shoot, a system property is set to the path of the file the recording should yield.
 * The video helper registers each file's duration with ShadowMediaMetadataRetriever. The shoot
 * helper makes one round trip from the picker to the recorder and back, and the recorder is
 * already finishing when it starts. The first test shoots twice: a 12 s clip that is refused, then
 * an 8 s clip that opens the editor and is published. The second test picks a listed cloud video.
 */
package com.alibaba.wireless.microsupply.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.feed.videopicker.VideoPickActivity;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.fragment.VideoRecordActivity;
import com.taobao.fragment.VideoRecordFragment;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Posting a video moment (J14): the moment entrance's 视频 opens the video picker; its shoot entry
 * opens the recorder with the app's recording page (10 s at most: a longer video is refused and
 * nothing is picked); a recorded video opens the editor; publishing uploads the video and creates
 * the moment with the stored file's id, the text and the linked offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVideoMomentTest {
    private static final String CREATE = "mtop.alibaba.wireless.microsupply.feed.create";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordedVideoIsUploadedAndPosted() throws Exception {
        // The server folder is a subfolder, so the uploads folder sits beside it; the fileId check
        // finds it through dir.getParentFile().
        final File dir = folder.newFolder("server");
        AppStart.server(dir);
        AppStart.answer(dir, CREATE, "{\"feedId\":\"9001\",\"imgUrl\":\"https://127.0.0.1/cover.jpg\"}");
        // An empty, single-page video list leaves the shoot entry as the picker's only row.
        AppStart.answer(dir, "mtop.alibaba.cbu.video.queryPagedVideosInLimitDay",
                "{\"success\":true,\"model\":{\"model\":[],\"pageNo\":1,\"totalPage\":1}}");
        UploadServer uploads = UploadServer.start(folder.newFolder("uploads"));
        AppStart.signIn("buyer01");

        // as the entrance's 视频 does
        AppStart.app().startActivity(new Intent("android.alibaba.action.ShortVideoActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The start above came from the application context, which is why its intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Activity picker = AppStart.next();
        assertEquals(VideoPickActivity.class, picker.getClass());
        // the list's pull-down: the first page with the shoot entry
        EventBus.getDefault().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
        // The refresh is posted on the default EventBus, and the test relies on the picker's list
        // reacting to it with its first page.
        assertTrue(AppStart.waitFor(Views.shows(picker, "拍摄视频")));

        // a 12 s video is longer than the app's recording page allows: nothing is picked
        System.setProperty(VideoRecordFragment.VIDEO_PROPERTY, video("long.mp4", 12000).getPath());
        Activity recording = shoot(picker);
        // The recorder's first fragment must be the app's FeedVideoRecordFragment. The 12000 ms
        // clip falls outside 3 to 10 s, so the toast appears and no new activity starts.
        assertEquals(FeedVideoRecordFragment.class,
                ((VideoRecordActivity) recording).getSupportFragmentManager().getFragments().get(0).getClass());
        assertEquals("视频选择失败：视频时长需在3到10秒之间", ShadowToast.getTextOfLatestToast());
        assertNull(AppStart.nextStarted());

        // 8000 ms lies within 3 to 10 s, so this time the picker's result must start the editor.
        System.setProperty(VideoRecordFragment.VIDEO_PROPERTY, video("moment.mp4", 8000).getPath());
        shoot(picker);
        Activity editor = AppStart.next();
        assertEquals(ReleaseDynamicVideoActivity.class, editor.getClass());
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertEquals("请填写描述！", ShadowToast.getTextOfLatestToast());

        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.searchoffers",
                "{\"currentPage\":1,\"totalPage\":1,\"data\":[{\"id\":102,\"title\":\"夏款短裤\",\"price\":\"29.00\"}]}");
        // Linking must go through the video variant of the goods search.
        assertEquals(SearchGoodsVideoActivity.class, Views.linkOffer(editor, "夏款短裤").getClass());
        ((EditText) editor.findViewById(R.id.editText)).setText("新款上市");
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        // The test waits on the create request itself rather than on a toast, since the upload
        // comes before the create.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(dir).contains(CREATE);
            }
        }));
        uploads.close();
        // The single upload is moment.mp4; the refused long.mp4 was never sent.
        assertEquals(Arrays.asList("moment.mp4"), uploads.uploads);
        String create = AppStart.requests(dir);
        // The only file in the uploads folder is the stored video, and its name without .mp4 is
        // the id the create request must carry.
        String fileId = new File(dir.getParentFile(), "uploads").list()[0].replace(".mp4", "");
        assertTrue(create, create.contains(fileId));
        assertTrue(create, create.contains("新款上市") && create.contains("\"offerIds\":\"[102]\""));
        Activity done = AppStart.waitForNext();
        assertEquals(ReleaseSuccessActivity.class, done.getClass());
    }

    @Test
    public void pickerListsCloudVideosAndPicksOne() throws Exception {
        File dir = folder.newFolder("server");
        AppStart.server(dir);
        // Both cloud entries point at local files of 8000 and 6000 ms, each within 3 to 10 s.
        String first = video("v31.mp4", 8000).getPath();
        AppStart.answer(dir, "mtop.alibaba.cbu.video.queryPagedVideosInLimitDay", "{\"success\":true,\"model\":{\"model\":["
                + "{\"id\":31,\"videoUrl\":\"" + first + "\"},{\"id\":32,\"videoUrl\":\"" + video("v32.mp4", 6000).getPath()
                + "\"}],\"pageNo\":1,\"totalPage\":1}}");
        AppStart.signIn("buyer02");
        AppStart.app().startActivity(new Intent("android.alibaba.action.ShortVideoActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity picker = AppStart.next();
        assertTrue(AppStart.waitFor(Views.shows(picker, "拍摄视频")));
        // the shoot entry, then the two cloud videos
        RecyclerView list = (RecyclerView) Views.row(Views.find(picker, "拍摄视频")).getParent();
        // Three items: the shoot entry plus the two answered videos.
        assertEquals(3, list.getAdapter().getItemCount());

        Views.find(picker, "选择").performClick();
        Views.find(picker, "下一步").performClick();
        Activity editor = AppStart.next();
        assertEquals(ReleaseDynamicVideoActivity.class, editor.getClass());
        // The editor must receive v31's path, the first listed video, as the videoUrl extra.
        assertEquals(first, editor.getIntent().getStringExtra("videoUrl"));
    }

    /** A video file of the given length (ms), as the platform's media metadata tells it. */
    private File video(String name, int length) throws Exception {
        File video = folder.newFile(name);
        // The file gets a few bytes of content; the duration the app reads comes only from the
        // metadata registered for its path.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
        return video;
    }

    /** Taps the picker's shoot entry; the recorder opens and hands its answer back to the picker. */
    private Activity shoot(Activity picker) {
        Views.row(Views.find(picker, "拍摄视频")).performClick();
        AppStart.settle();
        // The recorder start is taken from the picker's own queue, since it was started for a
        // result.
        ShadowActivity.IntentForResult recorder = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        // The same start is also queued app-wide and is dropped here, so a later check for new
        // starts does not count it.
        Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
        Activity recording = AppStart.start(recorder.intent);
        assertEquals(VideoRecordActivity.class, recording.getClass());
        // The recorder has already finished, so its result code and intent are final when they are
        // passed to the picker.
        assertTrue(recording.isFinishing());
        Shadows.shadowOf(picker).receiveResult(recorder.intent, Shadows.shadowOf(recording).getResultCode(),
                Shadows.shadowOf(recording).getResultIntent());
        // Settling here lets the picker act on the result, by showing a toast or starting the
        // editor, before the caller checks.
        AppStart.settle();
        return recording;
    }
}
