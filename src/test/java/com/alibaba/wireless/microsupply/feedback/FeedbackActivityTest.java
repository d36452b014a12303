package com.alibaba.wireless.microsupply.feedback;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J25: the feedback route opens the feedback screen; it loads the categories, refuses an empty
 * text, and sends a suggestion with its text and category.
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
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("http://me.m.1688.com/wg/feedBack.htm"));
        Activity feedback = Views.startNext();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        assertTrue(AppStart.waitFor(sent(server, CATEGORIES)));

        feedback.findViewById(R.id.feedback_button).performClick();
        assertEquals("反馈内容为空，无法提交!", ShadowToast.getTextOfLatestToast());
        assertFalse(sent(server, CREATE).call());

        feedback.findViewById(R.id.feedback_type_select).performClick();
        AppStart.settle();
        Dialog types = ShadowDialog.getLatestDialog();
        find(types.getWindow().getDecorView(), "功能建议").performClick();
        ((EditText) feedback.findViewById(R.id.feedback_textview)).setText("please add dark mode");
        feedback.findViewById(R.id.feedback_button).performClick();
        assertTrue(AppStart.waitFor(sent(server, CREATE)));
        String requests = AppStart.requests(server);
        assertTrue(requests, requests.contains("please add dark mode") && requests.contains("\"categoryId\":\"41\""));
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交反馈成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }
}
