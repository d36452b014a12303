/*
 * Drives the feedback screen through the app's router, then the join-group screen. The server is
 * given one category (id 41) and a true answer for creating a suggestion. The test first submits
 * empty text and expects a toast and no create call. It then picks the category, types text, and
 * supplies a picture: it checks that the photo picker was started, writes a real PNG and
 * broadcasts it as picked. With an upload server running it submits, then checks the uploaded file
 * name, the request's text, category and picture, and the success toast. Last, the join-group
 * route must open FeedbackJoinGroupActivity, whose buyers' group entry starts the group-detail
 * action.
 */
package com.alibaba.wireless.microsupply.feedback;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * J25: the feedback route opens the feedback screen; it loads the categories, refuses an empty
 * text, and sends a suggestion with its text, category and a picture picked in the photo picker
 * (uploaded first). The route table's join-group URL opens the group entrance, whose buyers' group
 * opens the chat's group page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private static final String CATEGORIES = "com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo";
    private static final String CREATE = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sendsASuggestionAndRefusesAnEmptyOne() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, CATEGORIES, "{\"model\":{\"suggestionCategories\":[{\"id\":41,\"name\":\"功能建议\"}]}}");
        AppStart.answer(server, CREATE, "{\"model\":true}");
        // The signed-in activity is only the starting point for the route. The screen it opens is
        // read with waitForNext.
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("http://me.m.1688.com/wg/feedBack.htm"));
        Activity feedback = AppStart.waitForNext();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        assertTrue(AppStart.waitFor(sent(server, CATEGORIES)));

        feedback.findViewById(R.id.feedback_button).performClick();
        assertEquals("反馈内容为空，无法提交!", ShadowToast.getTextOfLatestToast());
        // Called once, not waited on. It passes only if no create call is in the log at this
        // moment, right after the refused submit.
        assertFalse(sent(server, CREATE).call());

        feedback.findViewById(R.id.feedback_type_select).performClick();
        AppStart.settle();
        Dialog types = ShadowDialog.getLatestDialog();
        // Exact match on the dialog's only category, the one served with id 41. Its id is checked
        // later in the request.
        find(types.getWindow().getDecorView(), "功能建议").performClick();
        ((EditText) feedback.findViewById(R.id.feedback_textview)).setText("please add dark mode");
        // a picture: the slot opens the photo picker, which hands back the picked file
        feedback.findViewById(R.id.feedback_img_add).performClick();
        // getNextStartedActivity also removes this intent from the queue of started activities.
        // The test only checks the picker's class and never runs it.
        assertEquals(PhotoPickActivity.class.getName(),
                Shadows.shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        // The picked picture is a real 8×8 PNG in the temporary folder, so the upload has actual
        // bytes to send.
        File picture = folder.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's path to the feedback screen the same way the picker would. The second
        // argument is passed as null.
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(feedback, picture.getPath(), null);
        AppStart.settle();
        // Started just before submitting, since the picture is uploaded when the suggestion is
        // sent.
        UploadServer uploads = UploadServer.start(folder.newFolder("uploads"));
        feedback.findViewById(R.id.feedback_button).performClick();
        assertTrue(AppStart.waitFor(sent(server, CREATE)));
        // Closed before reading its record of uploads, after the create call shows the upload step
        // has passed.
        uploads.close();
        // A one-element list's text. Exactly one file, named shot.png, was uploaded.
        assertEquals("[shot.png]", uploads.uploads.toString());
        String requests = AppStart.requests(server);
        // The full request log is the failure message. categoryId is logged as the string "41".
        assertTrue(requests, requests.contains("please add dark mode") && requests.contains("\"categoryId\":\"41\"")
                && requests.contains("shot"));
        // Waited on, since the success toast comes only after the create answer arrives.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交反馈成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        // the join-group route opens the group entrance
        Navn.from(feedback).to(Uri.parse("http://joingroup.feedback.m.1688.com/index.htm"));
        Activity group = AppStart.waitForNext();
        assertEquals(FeedbackJoinGroupActivity.class, group.getClass());
        find(group, "加入买家群").performClick();
        AppStart.settle();
        // joining the buyers' group opens the group's page of the chat
        assertEquals("android.alibaba.action.TribeDetailActivity", AppStart.nextStarted().getAction());
    }
}
