/*
 * Exercises the buyer-show list, its preview and its upload screen against canned answers that
 * AppStart serves from a temporary folder. The first test follows the route URL for offer 101,
 * checks the list and the request's offerId, and opens a picture's preview. It then waits for the
 * upload-auth answer to show the upload button, and tries one upload without pictures and one with
 * a picked picture that UploadServer receives. The second test launches the list directly with an
 * offer model and checks that the chat button starts a conversation with the offer's seller. A
 * recursive helper finds the picture strip inside a list row.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow;

import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.preview.BuyerShowPreviewActivity;
import com.alibaba.wireless.microsupply.view.widget.NineImageHorizontalView;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListOfferDetailModel;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.upload.BuyerShowUploadActivity;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * J28: the route table's buyer-show URL lists the offer's buyer shows that the server answers; a
 * show's picture opens its preview; a buyer the server allows gets the upload screen, which refuses
 * an upload without pictures and uploads a picked picture before it sends the show.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerShowListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buyerShowUrlListsTheServersShows() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        // The list answer holds one show for offer 101 with a single image; its description and
        // uploader id are the texts looked for on screen below.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyershow.list",
                "{\"totalCount\":1,\"buyerShowList\":[{\"showId\":31,\"offerId\":101,\"description\":\"fits well\","
                        + "\"uploaderLoginId\":\"buyer2\",\"praiseCount\":2,\"publishTime\":1700000000000,"
                        + "\"images\":[\"https://img.example/a.jpg\"]}]}");
        // The auths map keys the offer id as a string; true for 101 is the permission that makes
        // the upload button appear.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyershow.uploadauth", "{\"auths\":{\"101\":true}}");
        // The offerId query parameter of this URL becomes the offer whose shows the list loads.
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("http://buyershow.m.1688.com/page/index.htm?offerId=101"));
        Activity activity = AppStart.waitForNext();
        assertEquals(BuyerShowListActivity.class, activity.getClass());
        assertTrue(AppStart.waitFor(shows(activity, "fits well")));
        assertTrue(AppStart.waitFor(shows(activity, "buyer2")));
        // The list request must carry the offer id taken from the URL, sent as the string "101".
        assertTrue(AppStart.requests(server).contains("\"offerId\":\"101\""));
        // a picture of the show opens its preview
        final NineImageHorizontalView pictures = pictures(Views.row(Views.find(activity, "fits well")));
        // Pictures bind after the row itself, so the test polls until the strip has at least one
        // child before clicking it.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pictures.getChildCount() > 0;
            }
        }));
        pictures.getChildAt(0).performClick();
        Activity preview = AppStart.waitForNext();
        assertEquals(BuyerShowPreviewActivity.class, preview.getClass());
        // call() checks only once, so the description must already be on the preview when it
        // opens.
        assertTrue(Views.shows(preview, "fits well").call());
        // the server allows this buyer to upload: the upload button shows
        assertTrue(AppStart.waitFor(sent(server, "mtop.alibaba.wireless.microsupply.buyershow.uploadauth")));
        // Waiting for the upload-auth request first ties the button's appearance to that answer.
        assertTrue(AppStart.waitFor(shows(activity, "上传买家秀")));

        // the upload screen opens for the offer; without pictures nothing is sent
        activity.findViewById(R.id.tv_buyer_show_list_upload).performClick();
        Activity upload = AppStart.waitForNext();
        assertEquals(BuyerShowUploadActivity.class, upload.getClass());
        // The offer id reaches the upload screen as a long extra; 0 here would mean the extra was
        // missing.
        assertEquals(101L, upload.getIntent().getLongExtra("offerId", 0));
        upload.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请添加图片".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // A single immediate check: once the refusal toast is up, no upload request may be in the
        // log.
        assertFalse(sent(server, "mtop.alibaba.wireless.microsupply.buyershow.upload").call());
        // the refused upload leaves the button enabled for the next try
        final View button = upload.findViewById(R.id.btn_release_dynamic);
        // Polling lets the button come back to enabled after the refused release; if it stayed
        // disabled, the second attempt below could not be made.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        }));

        // a picture from the picker, a text: the picture goes to the upload server, then the show
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyershow.upload", "{\"success\":true}");
        // External storage is reported as mounted for the picker step that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.recycler_picture);
        // The last cell of the picture grid is the add cell; its tap only records a picker start,
        // which is read back here, so the picked file is delivered below by broadcast.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals(PhotoPickActivity.class.getName(),
                Shadows.shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        File picture = folder.newFile("show.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG written to a real file gives the upload an image that it can read and
            // send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked-photo broadcast carries the file path to the upload screen as the picker's
        // result.
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(upload, picture.getPath(), null);
        AppStart.settle();
        ((EditText) upload.findViewById(R.id.editText)).setText("soft and warm");
        // The upload server starts just before release, so it records only the picture sent by
        // this attempt.
        UploadServer uploads = UploadServer.start(folder.newFolder("uploads"));
        upload.findViewById(R.id.btn_release_dynamic).performClick();
        assertTrue(AppStart.waitFor(sent(server, "mtop.alibaba.wireless.microsupply.buyershow.upload")));
        uploads.close();
        // Exactly one file reached the upload server for the one picked picture.
        assertEquals(1, uploads.uploads.size());
        String requests = AppStart.requests(server);
        // The show request must carry both the typed text and a /files/ address for the uploaded
        // picture.
        assertTrue(requests, requests.contains("soft and warm") && requests.contains("/files/"));
    }

    @Test
    public void chatButtonOpensTheSellersChat() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyershow.list", "{\"totalCount\":0,\"buyerShowList\":[]}");
        Activity home = AppStart.signIn("buyer1");
        // opened from an offer's page with its seller, as the offer detail's buyer-show card does
        BuyerShowListOfferDetailModel offer = new BuyerShowListOfferDetailModel();
        offer.offerId = 101;
        offer.loginId = "seller9";
        // The list is opened with the model carrying offerId 101 and the seller's loginId.
        BuyerShowListActivity.launch(home, offer, 0);
        Activity activity = AppStart.waitForNext();
        assertEquals(BuyerShowListActivity.class, activity.getClass());
        activity.findViewById(R.id.btn_ww_offer_detail).performClick();
        AppStart.settle();
        android.content.Intent chat = AppStart.nextStarted();
        // The conversation id ends with the model's loginId, so the chat is with the offer's
        // seller.
        assertEquals("cnalichnseller9", chat.getStringExtra("conversationId"));
    }

    private static NineImageHorizontalView pictures(View view) {
        // Depth-first search that returns the view itself if it is the strip, otherwise the first
        // match among its children in order, or null if there is none. A view that is not a
        // ViewGroup skips the loop.
        if (view instanceof NineImageHorizontalView) {
            return (NineImageHorizontalView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NineImageHorizontalView found = pictures(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
