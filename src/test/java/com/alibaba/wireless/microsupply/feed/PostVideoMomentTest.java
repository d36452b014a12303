package com.alibaba.wireless.microsupply.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.feed.videopicker.VideoPickActivity;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.taobao.fragment.VideoRecordActivity;
import com.taobao.fragment.VideoRecordFragment;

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
import java.util.concurrent.Callable;

/**
 * Posting a video moment (J14): the moment entrance's 视频 opens the video picker, whose recorder
 * hands back a video; the picker opens the editor with it; publishing uploads the video and creates
 * the moment with the stored file's id and the text.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVideoMomentTest {
    private static final String CREATE = "mtop.alibaba.wireless.microsupply.feed.create";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordedVideoIsUploadedAndPosted() throws Exception {
        final File dir = folder.newFolder("server");
        AppStart.server(dir);
        AppStart.answer(dir, CREATE, "{\"feedId\":\"9001\",\"imgUrl\":\"https://127.0.0.1/cover.jpg\"}");
        UploadServer uploads = UploadServer.start(folder.newFolder("uploads"));
        File video = folder.newFile("moment.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        System.setProperty(VideoRecordFragment.VIDEO_PROPERTY, video.getPath());
        AppStart.signIn("buyer01");

        // as the entrance's 视频 does
        AppStart.app().startActivity(new Intent("android.alibaba.action.ShortVideoActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity picker = AppStart.next();
        assertEquals(VideoPickActivity.class, picker.getClass());

        // its shoot entry opens the recorder, which hands the video back to the picker
        TaopaiCenter.startVideoPick(picker, VideoPickActivity.RESQUEST_VIDEO, false, false, 10);
        ShadowActivity.IntentForResult recorder = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
        Activity recording = AppStart.start(recorder.intent);
        assertEquals(VideoRecordActivity.class, recording.getClass());
        assertTrue(recording.isFinishing());
        Shadows.shadowOf(picker).receiveResult(recorder.intent, Shadows.shadowOf(recording).getResultCode(),
                Shadows.shadowOf(recording).getResultIntent());

        Activity editor = AppStart.next();
        assertEquals(ReleaseDynamicVideoActivity.class, editor.getClass());
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertEquals("请填写描述！", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.editText)).setText("新款上市");
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(dir).contains(CREATE);
            }
        }));
        uploads.close();
        assertEquals("moment.mp4", uploads.uploads.get(0));
        String create = AppStart.requests(dir);
        String fileId = new File(dir.getParentFile(), "uploads").list()[0].replace(".mp4", "");
        assertTrue(create, create.contains(fileId));
        assertTrue(create, create.contains("新款上市"));
        Activity done = AppStart.waitForNext();
        assertEquals(ReleaseSuccessActivity.class, done.getClass());
    }
}
