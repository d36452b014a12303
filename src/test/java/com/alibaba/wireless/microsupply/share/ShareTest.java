/*
 * Follows the forward flow from an offer's detail screen to the app the share hands off to.
 * shareFromTheDetail registers a detail answer with a koc role and showShare, plus the
 * picture-list answer each test supplies. It then signs in, opens the detail by its link, clicks
 * the last menu item and waits until the share screen's channel list is filled. picture writes
 * small PNG files to external storage so the picture list can name real paths. The tests then
 * check the picture picker, the send intent and clipboard for an installed app, the toast for an
 * app that is missing, the case with no pictures, and the single-picture template card with its
 * edited title and raised price.
 */
package com.alibaba.wireless.microsupply.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.nav.Nav;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J12 forward and share: from the offer's detail the forward screen takes the offer's pictures and
 * text from the server, lets the user change the pictures and hands them to the chosen app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set in setUp from the per-test temporary folder and used for every answer and every request
     * check.
     */
    private File dir;

    @Before
    public void setUp() {
        dir = folder.getRoot();
        AppStart.server(dir);
    }

    private String picture(String name) throws Exception {
        // A 4 by 4 ARGB bitmap is compressed to PNG at quality 100 whatever the name's extension,
        // so the file decodes as an image. The path is returned for use in the picture-list JSON.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream, so the file is complete before any screen reads
        // it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the offer's detail from its link and its share button (a KOC's share opens the forward screen). */
    private Activity shareFromTheDetail(String pictures) throws Exception {
        // layoutProtocol is itself a JSON string with no components. tempModel gives offer 123
        // with showShare true and userRole koc, which lets the share button lead to the forward
        // screen.
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, "{\"layoutProtocol\":\"{\\\"components\\\":[]}\","
                + "\"topBarModel\":{\"topNavItems\":[{\"tabKey\":\"cyb_product\",\"tabName\":\"Goods\"}]},"
                + "\"tempModel\":{\"offerId\":\"123\",\"offerTitle\":\"Red cup\",\"curPrice\":\"9.90\",\"showShare\":true,"
                + "\"userRole\":\"koc\"}}");
        AppStart.answer(dir, "com.alibaba.china.microsupply.mtop.api.myImgList", pictures);
        AppStart.signIn("buyer1");
        // The link's offerId 123 matches the answer's offerId.
        Nav.from(null).to(Uri.parse("http://wgoffer.m.1688.com/page/index.htm?offerId=123"));
        final OfferDetailActivity detail = (OfferDetailActivity) AppStart.waitForNext();
        // Waiting for the detail data means the answer has been applied before the menu is
        // clicked.
        assertTrue(AppStart.waitFor(() -> detail.getOfferDetailData() != null));
        ViewGroup menus = (ViewGroup) detail.findViewById(com.alibaba.wireless.divinelib.R.id.v5_common_menu_container);
        // The share button is taken as the last child of the menu container.
        menus.getChildAt(menus.getChildCount() - 1).performClick();
        Activity share = AppStart.waitForNext();
        assertEquals(ShareActivity.class, share.getClass());
        // the offer's pictures and text come on the app's thread pool; the channels show once they are in
        android.support.v7.widget.RecyclerView channels = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.channel_rv);
        assertTrue(AppStart.waitFor(() -> channels.getAdapter().getItemCount() > 0));
        return share;
    }

    @Test
    public void forwardFromTheDetailSendsThePickedPicturesAndText() throws Exception {
        Activity share = shareFromTheDetail("{\"imgList\":[\"" + picture("a.jpg") + "\",\""
                + picture("b.jpg") + "\"],\"description\":\"Red cup, 9.90 a piece\",\"feedId\":\"55\"}");
        // The picture list is awaited before being read. The two paths in the answer give two
        // items.
        assertTrue(AppStart.waitFor(() -> share.findViewById(R.id.photo_pick_rv) != null));
        final android.support.v7.widget.RecyclerView pics = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.photo_pick_rv);
        assertEquals(2, pics.getAdapter().getItemCount());

        // change the pictures: the picker opens with the offer's pictures, all picked; one is dropped
        share.findViewById(R.id.change_pic_tv).performClick();
        Activity picker = AppStart.waitForNext();
        assertEquals(com.alibaba.wireless.microsupply.share.activity.SharePhotoPickActivity.class, picker.getClass());
        ViewGroup grid = (ViewGroup) picker.findViewById(com.alibaba.wireless.divinelib.R.id.grid);
        assertEquals(2, grid.getChildCount());
        // Every picture starts picked, so clicking the second one's indicator unpicks it.
        // Committing closes the picker, and the share screen's list drops from 2 to 1.
        grid.getChildAt(1).findViewById(com.alibaba.wireless.divinelib.R.id.indicator_layout).performClick();
        picker.findViewById(com.alibaba.wireless.divinelib.R.id.btn_commit).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(AppStart.waitFor(() -> pics.getAdapter().getItemCount() == 1));

        // WeChat is installed: the picked picture and the offer's text go to it, and the forward reaches the server
        Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(AppStart.app().getPackageManager()).installPackage(wechat);
        final android.support.v7.widget.RecyclerView channels = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.channel_rv);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the intent it polls for, because a lambda can
        // only capture effectively final locals.
        final Intent[] sent = new Intent[1];
        assertTrue(AppStart.waitFor(() -> (sent[0] = AppStart.nextStarted()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        // The stream extra ends with a.jpg, the picture left after b.jpg was unpicked.
        assertTrue(String.valueOf(sent[0].getExtras().get(Intent.EXTRA_STREAM)).endsWith("/a.jpg"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppStart.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The offer's description is the clipboard's first item.
        assertEquals("Red cup, 9.90 a piece", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Waits for the points request, then reads the log once for the three checks below.
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.1688.wl.microsupply.tasks.addPoints")));
        String log = AppStart.requests(dir);
        // The exact JSON fragments pin the picture-list call's API, version and POST method, then
        // the forward call, and finally that the forward carries feedId 55 from the picture
        // answer.
        assertTrue(log, log.contains("\"api\":\"com.alibaba.china.microsupply.mtop.api.myImgList\",\"v\":\"1.0\",\"method\":\"POST\""));
        assertTrue(log, log.contains("\"api\":\"com.alibaba.china.microsupply.mtop.api.forwardInfo\""));
        assertTrue(log, log.contains("\"params\":{\"feedId\":\"55\""));

        // Douyin is not installed: the share says so and starts nothing
        channels.scrollToPosition(3);
        AppStart.settle();
        channels.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.settle();
        assertEquals("您没有安装抖音", ShadowToast.getTextOfLatestToast());
        // No intent is started for the app that is missing.
        assertNull(AppStart.nextStarted());
    }

    @Test
    public void offerWithoutPicturesSaysSoAndSendsNothing() throws Exception {
        Activity share = shareFromTheDetail("{\"imgList\":[],\"description\":\"Red cup\",\"feedId\":\"55\"}");
        // With an empty imgList the preview is GONE.
        assertEquals(View.GONE, share.findViewById(R.id.share_pre_view).getVisibility());
        Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.support.v7.widget.RecyclerView channels = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.channel_rv);
        // The permission is granted and the first channel clicked. The no-picture toast shows, and
        // neither an intent nor a forwardInfo request follows.
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.settle();
        assertEquals(com.alibaba.wireless.microsupply.share.core.ShareUtils.NO_PIC_TEXT, ShadowToast.getTextOfLatestToast());
        assertNull(AppStart.nextStarted());
        assertTrue(!AppStart.requests(dir).contains("forwardInfo"));
    }

    @Test
    public void templateCardSendsItsPictureWithTheEditedTitleAndMarkedUpPrice() throws Exception {
        // One picture plus a title and minPrice 10 feed the template card.
        Activity share = shareFromTheDetail("{\"imgList\":[\"" + picture("a.jpg") + "\"],\"title\":\"Red cup\",\"minPrice\":\"10\","
                + "\"description\":\"Red cup, 10 a piece\",\"feedId\":\"55\"}");
        // the single-picture card: the offer's title and its price with the 30% markup
        com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout tabs = (com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout) share.findViewById(R.id.preview_tablayout);
        // Tab index 1 is the single-picture card, as its label 单图 confirms.
        tabs.getTabViewByIndex(1).performClick();
        AppStart.settle();
        assertEquals("单图", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_textview)).getText().toString());
        // The card is taken as the pager's second child to match tab 1, which assumes the pager's
        // children are in tab order.
        ViewGroup card = (ViewGroup) ((android.support.v4.view.ViewPager) share.findViewById(R.id.preview_viewpager)).getChildAt(1);
        TextView title = (TextView) card.findViewById(R.id.template_title_tv);
        assertEquals("Red cup", title.getText().toString());
        // minPrice 10 with the 30% markup gives 10 × 1.3 = 13, shown as the whole number 13.
        assertEquals("13", ((TextView) card.findViewById(R.id.template_price_main)).getText().toString());

        // the user edits the title
        card.findViewById(R.id.template_edit_title_btn).performClick();
        // The edit dialog is the latest one shown. Confirming it writes the new text back into the
        // same title view.
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.share_edit_text_2)).setText("Blue cup");
        edit.findViewById(R.id.confirm).performClick();
        assertEquals("Blue cup", title.getText().toString());

        // WeChat gets the card's picture
        Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(AppStart.app().getPackageManager()).installPackage(wechat);
        android.support.v7.widget.RecyclerView channels = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.channel_rv);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] sent = new Intent[1];
        assertTrue(AppStart.waitFor(() -> (sent[0] = AppStart.nextStarted()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        String picture = String.valueOf(sent[0].getExtras().get(Intent.EXTRA_STREAM));
        // Only the 1688_micro_supply path part and the .jpg ending are checked, not the whole file
        // name.
        assertTrue(picture, picture.contains("1688_micro_supply") && picture.endsWith(".jpg"));
    }
}
