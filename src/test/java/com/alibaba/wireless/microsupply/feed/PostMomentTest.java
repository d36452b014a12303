/*
 * Tests posting a picture moment and the smart text screen through real activities under
 * Robolectric. A local answer folder answers the requests, and UploadServer receives the uploads.
 * The first test is one long path whose steps build on each other: the limit answer changes from
 * true to false, the entrance opens the picker, and a picked file opens the editor. An offer is
 * then linked and the smart text fetched, and publishing depends on the text and offer those steps
 * leave in the editor. Started activities are pulled from Robolectric's queues and launched by
 * hand, and their results go back through receiveResult.
 */
package com.alibaba.wireless.microsupply.feed;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.feed.entrance.DynamicEntranceActivity;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.IntelligentDescActivity;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Posting a picture moment (J13): the my page's 发布动态 asks the daily limit first; a reached limit
 * stops with its message, otherwise the entrance opens; its 图片 opens the photo picker, a picked
 * picture opens the editor, and a post without text is refused; an offer is linked, the smart text
 * that the server writes for it fills the editor, and posting sends the text, the offer and the
 * uploaded picture; the success screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentTest {
    /**
     * Each request name is used both to register an answer and to search the recorded requests.
     */
    private static final String LIMIT = "mtop.alibaba.wireless.microsupply.feed.haspublishlimit";
    private static final String CREATE = "mtop.alibaba.wireless.microsupply.feed.create";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void limitCheckThenEntrancePickerAndEditor() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        // This is set before sign-in, so every later step sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An answer of true means the daily limit is reached, so the first tap must end in the
        // limit toast and start nothing.
        AppStart.answer(dir, LIMIT, "{\"result\":true}");
        HomeActivity home = AppStart.signIn("buyer01");
        MyAliItemClickedEvent myPage = new MyAliItemClickedEvent();

        // The my page click is simulated by passing the label 发布动态 as the event's data, with the
        // home bar as the view and the trailing arguments null.
        myPage.handleEvent(home.findViewById(R.id.v5_home_bar), "", new ArrayList<Object>(Arrays.asList("发布动态")), null, null);
        assertTrue(AppStart.waitFor(sent(dir, LIMIT)));
        // The wait is for any toast; the exact text is checked afterwards, so a wrong message
        // fails showing both texts.
        AppStart.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("数量达到50条，请明天再试！", ShadowToast.getTextOfLatestToast());
        assertNull(AppStart.nextStarted());

        // The second tap relies on this false answer taking the place of the first, which opens
        // the entrance.
        AppStart.answer(dir, LIMIT, "{\"result\":false}");
        myPage.handleEvent(home.findViewById(R.id.v5_home_bar), "", new ArrayList<Object>(Arrays.asList("发布动态")), null, null);
        Activity entrance = AppStart.waitForNext();
        assertEquals(DynamicEntranceActivity.class, entrance.getClass());

        find(entrance, "图片").performClick();
        AppStart.settle();
        boolean pickerOpened = false;
        // The loop drains every app-wide start, so it finds the picker even when other starts were
        // queued before it. It also leaves that queue empty for the steps after it.
        for (Intent started; (started = Shadows.shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
            pickerOpened |= started.getComponent() != null && PhotoPickActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(pickerOpened);

        // the picker hands back a picture: the entrance opens the editor with it
        File picture = folder.newFile("a.png");
        // A real 40×30 PNG is written, so the editor is handed a decodable image rather than an
        // empty file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(entrance, picture.getPath(), null);
        // The entrance goes through a pause and a resume after the broadcast, as it would when the
        // picker closes over it; the editor is only expected after that.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(entrance);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(entrance);
        AppStart.settle();
        Activity editor = AppStart.waitForNext();
        assertEquals(ReleaseDynamicPicActivity.class, editor.getClass());

        ((EditText) editor.findViewById(R.id.editText)).setText("  ");
        // Text made only of spaces counts as empty, so the release is refused with the toast and
        // no create request appears in the log.
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "请填写描述！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(!AppStart.requests(dir).contains("feed.create"));

        // 相关商品: the related-goods picker lists what the search answers; the picked offer comes back
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.searchoffers",
                "{\"currentPage\":1,\"totalPage\":1,\"data\":[{\"id\":101,\"title\":\"春款连衣裙\",\"price\":\"59.00\"}]}");
        // Linking must go through the picture variant of the goods search; the editor then counts
        // one linked offer.
        assertEquals(SearchGoodsPicActivity.class, Views.linkOffer(editor, "春款连衣裙").getClass());
        assertEquals("已选1件", ((TextView) editor.findViewById(R.id.tv_goods_number)).getText().toString());

        // 智能文案: the text the server writes for the linked offer fills the editor
        String smartText = "春装上新，限时特惠";
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes", "{\"result\":[{\"id\":\"1\",\"name\":\"上新\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.getintelligentdescs", "{\"result\":[\"" + smartText + "\"]}");
        // The smart text button starts its screen for a result. The start is taken from the
        // editor's queue and launched by hand, and its result is fed back through receiveResult.
        editor.findViewById(R.id.ib_dynamic_intelligent).performClick();
        ShadowActivity.IntentForResult smart = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        Shadows.shadowOf(AppStart.app()).getNextStartedActivity(); // the same start, also queued app-wide
        // A copy of the intent is started, so smart.intent stays unchanged for the receiveResult
        // call below.
        Activity desc = AppStart.start(new Intent(smart.intent));
        assertEquals(IntelligentDescActivity.class, desc.getClass());
        assertTrue(AppStart.waitFor(Views.shows(desc, smartText)));
        // The id 101 from the search answer must reach the smart text request as the quoted string
        // "101".
        assertTrue(AppStart.requests(dir).contains("\"offerId\":\"101\""));
        find(desc, smartText).performClick();
        // The result code and intent that desc set when its text was tapped go to the editor's
        // onActivityResult, which must put the text in the field.
        Shadows.shadowOf(editor).receiveResult(smart.intent, Shadows.shadowOf(desc).getResultCode(),
                Shadows.shadowOf(desc).getResultIntent());
        assertEquals(smartText, ((EditText) editor.findViewById(R.id.editText)).getText().toString());

        // publish: the picture goes to the upload server, the create request carries text, picture and offer
        UploadServer uploads = UploadServer.start(folder.newFolder("uploads"));
        AppStart.answer(dir, CREATE, "{\"feedId\":\"9002\",\"imgUrl\":\"https://127.0.0.1/p.jpg\"}");
        editor.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(sent(dir, CREATE)));
        // The server is closed before the upload list is counted; exactly one upload, the picture,
        // is expected.
        uploads.close();
        assertEquals(1, uploads.uploads.size());
        String create = AppStart.requests(dir);
        // The log is cut at the create request, so the checks below cannot match text from the
        // earlier search or smart text requests.
        create = create.substring(create.indexOf(CREATE));
        // offerIds is sent as a string that holds an array, "[101]". The picture is recognised by
        // /files/ in the request.
        assertTrue(create, create.contains(smartText) && create.contains("\"offerIds\":\"[101]\"") && create.contains("/files/"));
        assertEquals(ReleaseSuccessActivity.class, AppStart.waitForNext().getClass());
    }

    @Test
    public void smartTextForAnotherLinkedOffer() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        // Both answers are in place before the screen starts, and it must show 春装上新 with no tap.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes", "{\"result\":[{\"id\":\"1\",\"name\":\"上新\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.feed.getintelligentdescs", "{\"result\":[\"春装上新\"]}");
        HomeActivity home = AppStart.signIn("buyer01");
        // the editor opens 智能文案 with its two linked offers and no scene chosen yet
        ArrayList<RecommendOfferData> offers = new ArrayList<>();
        // Only the offer ids are set; the screen must cope with offers that have nothing else
        // filled in.
        for (long id : new long[] {101, 102}) {
            RecommendOfferData offer = new RecommendOfferData();
            offer.setOfferId(id);
            offers.add(offer);
        }
        // The screen is opened directly with the offer list extra, without going through the
        // editor.
        Activity desc = AppStart.start(new Intent(home, IntelligentDescActivity.class)
                .putExtra(IntelligentDescActivity.KEY_OFFER_LIST, offers));
        assertTrue(AppStart.waitFor(Views.shows(desc, "春装上新")));

        // tapping the second offer asks for its text with the default scene
        View title = find(desc, "主推商品(限选1件)");
        ViewGroup column = (ViewGroup) title.getParent();
        // The offer list is found as the view that follows the title 主推商品(限选1件) in the same
        // parent, so this depends on that layout order.
        RecyclerView list = (RecyclerView) column.getChildAt(column.indexOfChild(title) + 1);
        // Scrolling and settling lets position 1 be laid out; findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        list.scrollToPosition(1);
        AppStart.settle();
        ViewGroup second = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        // The click goes to the row's first child.
        second.getChildAt(0).performClick();
        // Success means a recorded request carries the second offer's id as the quoted string
        // "102".
        assertTrue(AppStart.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(dir).contains("\"offerId\":\"102\"");
            }
        }));
    }
}
