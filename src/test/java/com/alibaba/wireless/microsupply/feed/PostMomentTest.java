package com.alibaba.wireless.microsupply.feed;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.entrance.DynamicEntranceActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.myali.event.MyAliItemClickedEvent;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Posting a picture moment (J13): the my page's 发布动态 asks the daily limit first; a reached limit
 * stops with its message, otherwise the entrance opens; its 图片 opens the photo picker, a picked
 * picture opens the editor, and a post without text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentTest {
    private static final String LIMIT = "mtop.alibaba.wireless.microsupply.feed.haspublishlimit";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void limitCheckThenEntrancePickerAndEditor() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart.answer(dir, LIMIT, "{\"result\":true}");
        HomeActivity home = AppStart.signIn("buyer01");
        MyAliItemClickedEvent myPage = new MyAliItemClickedEvent();

        myPage.handleEvent(home.findViewById(R.id.v5_home_bar), "", new ArrayList<Object>(Arrays.asList("发布动态")), null, null);
        assertTrue(AppStart.waitFor(sent(dir, LIMIT)));
        AppStart.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("数量达到50条，请明天再试！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(AppStart.app()).getNextStartedActivity());

        AppStart.answer(dir, LIMIT, "{\"result\":false}");
        myPage.handleEvent(home.findViewById(R.id.v5_home_bar), "", new ArrayList<Object>(Arrays.asList("发布动态")), null, null);
        Activity entrance = startNext();
        assertEquals(DynamicEntranceActivity.class, entrance.getClass());

        find(entrance, "图片").performClick();
        AppStart.settle();
        boolean pickerOpened = false;
        for (Intent started; (started = Shadows.shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
            pickerOpened |= started.getComponent() != null && PhotoPickActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(pickerOpened);

        // the picker hands back a picture: the entrance opens the editor with it
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(entrance, "/sdcard/DCIM/a.jpg", null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(entrance);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(entrance);
        AppStart.settle();
        Activity editor = startNext();
        assertEquals(ReleaseDynamicPicActivity.class, editor.getClass());

        ((EditText) editor.findViewById(R.id.editText)).setText("  ");
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "请填写描述！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(!AppStart.requests(dir).contains("feed.create"));
    }
}
