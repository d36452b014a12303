/*
 * Covers the offer detail screen and what opens from it, with each test served answers by AppStart
 * from a fresh temporary folder. openOffer signs in and follows an offer link, and the shared
 * OFFER template fills the detail answer with a user role. Tests check the detail request, and
 * favourite add and delete sent through Dinamic events. They check the share screen's card and
 * copied token, and the filter answer that replaces the detail with the error page. The main-image
 * view built by the registered Dinamic constructor opens the video screen, which plays and
 * downloads from a local HTTP server; its overlay buttons share, open the offer or close.
 */
package com.alibaba.wireless.microsupply.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.detail.activity.ODVideoActivity;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * J8 offer detail: an offer link opens the detail with what the server answers for the offer;
 * favourites reach the server; a buyer's share shows the offer's card and copies its token; an offer the server
 * filters out opens the error page; the offer's video plays,
 * downloads and opens the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest {
    /**
     * Detail answer template whose %s is the userRole, filled by String.format. layoutProtocol is
     * an escaped JSON string with no components, and showShare and showList are the flags behind
     * the two title-bar buttons.
     */
    static final String OFFER = "{\"layoutProtocol\":\"{\\\"components\\\":[]}\","
            + "\"topBarModel\":{\"topNavItems\":[{\"tabKey\":\"cyb_product\",\"tabName\":\"Goods\"},{\"tabKey\":\"cyb_detail\",\"tabName\":\"Detail\"}]},"
            + "\"tempModel\":{\"offerId\":\"123\",\"offerTitle\":\"Red cup\",\"curPrice\":\"9.90\",\"showShare\":true,\"showList\":true,"
            + "\"userRole\":\"%s\",\"offerImage\":\"http://img.example/1.jpg\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;

    @Before
    public void setUp() {
        // Each test gets its own server root, so answers and the request log start empty.
        dir = folder.getRoot();
        AppStart.server(dir);
    }

    /** Signs in, follows the offer link as the app's links do and opens the screen it starts. */
    static Activity openOffer(String link) {
        AppStart.signIn("buyer1");
        // Nav is given no source activity, so the link is followed outside any screen.
        Nav.from(null).to(Uri.parse(link));
        return AppStart.waitForNext();
    }

    @Test
    public void offerLinkShowsTheOfferAndFavouritesReachTheServer() throws Exception {
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, String.format(OFFER, "buyer"));
        AppStart.answer(dir, "mtop.1688.wl.microsupply.favorite.add", "{}");
        AppStart.answer(dir, "mtop.1688.wl.microsupply.favorite.delete", "{}");
        final OfferDetailActivity detail = (OfferDetailActivity) openOffer("http://wgoffer.m.1688.com/page/index.htm?offerId=123");
        // Detail data arrives asynchronously, so the test polls until the activity holds it.
        assertTrue(AppStart.waitFor(() -> detail.getOfferDetailData() != null));
        // The log must show the detail API at version 1.0 sent as GET, with the link's offer id as
        // the first param.
        assertTrue(AppStart.requests(dir), AppStart.requests(dir).contains("\"api\":\"" + OfferDetailActivity.MTOP_API_URL
                + "\",\"v\":\"1.0\",\"method\":\"GET\""));
        assertTrue(AppStart.requests(dir).contains("\"params\":{\"offerId\":\"123\""));
        assertEquals("Red cup", detail.getOfferDetailData().getTempModel().getOfferTitle());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.left_right_viewpager).getVisibility());
        // the title bar holds the purchase-list and share buttons the answer asks for
        ViewGroup menus = (ViewGroup) detail.findViewById(com.alibaba.wireless.divinelib.R.id.v5_common_menu_container);
        // Exactly two children, one per flag set in the answer; the last is the share button the
        // share test clicks.
        assertEquals(2, menus.getChildCount());

        // the offer's favourite button (a template event, handed on by the Dinamic SDK): add, then remove
        JSONObject target = new JSONObject();
        // The target's data object starts empty; the handler writes isFav into it.
        target.put("data", new JSONObject());
        DinamicContext context = new DinamicContext(null);
        // The handler stores the updated target as the tag of the context's root view, which is
        // read back below.
        context.setRootView(new View(detail));
        // The arguments are the offer id and the current favourite state: "false" asks to add the
        // favourite, "true" to remove it.
        Dinamic.handleEvent("cyb_od_fav", null, null, new ArrayList<>(Arrays.asList("123", "false")), target, context);
        assertTrue(AppStart.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("true", ((JSONObject) context.getRootView().getTag()).getJSONObject("data").getString("isFav"));
        Dinamic.handleEvent("cyb_od_fav", null, null, new ArrayList<>(Arrays.asList("123", "true")), target, context);
        assertTrue(AppStart.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        String log = AppStart.requests(dir);
        // Both the add and the delete request must appear in the log, each at version 1.0.
        assertTrue(log, log.contains("\"api\":\"mtop.1688.wl.microsupply.favorite.add\",\"v\":\"1.0\""));
        assertTrue(log, log.contains("\"api\":\"mtop.1688.wl.microsupply.favorite.delete\",\"v\":\"1.0\""));
    }

    @Test
    public void buyersShareShowsTheOfferCardAndCopiesTheToken() throws Exception {
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, String.format(OFFER, "buyer"));
        // The share URL and token answers supply the copied text checked at the end.
        AppStart.answer(dir, "mtop.ali.qrcode.genShareUrl", "{\"genResult\":true,\"shareUrl\":\"http://s.example/x1\"}");
        AppStart.answer(dir, "mtop.alibaba.china.activity.sharetoken.create", "{\"token\":\"Ab12Cd34Ef\"}");
        final OfferDetailActivity detail = (OfferDetailActivity) openOffer("http://wgoffer.m.1688.com/page/index.htm?offerId=123");
        assertTrue(AppStart.waitFor(() -> detail.getOfferDetailData() != null));
        ViewGroup menus = (ViewGroup) detail.findViewById(com.alibaba.wireless.divinelib.R.id.v5_common_menu_container);
        menus.getChildAt(menus.getChildCount() - 1).performClick();
        Activity share = AppStart.waitForNext();
        assertEquals(com.alibaba.wireless.share.ShareActivity.class, share.getClass());
        // The token request comes from the share screen, so the test waits for it and settles
        // before reading the card.
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.alibaba.china.activity.sharetoken.create")));
        AppStart.settle();
        // the offer's card: its title, price and how long the share is valid
        assertTrue(Views.shows(share, "Red cup").call() && Views.shows(share, "~9.90").call() && Views.shows(share, "~本次分享").call());
        Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Views.row(Views.find(share, "复制口令")).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppStart.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy happens asynchronously, so the clipboard is polled.
        assertTrue(AppStart.waitFor(() -> clipboard.hasPrimaryClip()));
        // the token text in the detail's template
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must begin with the offer title inside the escaped marks, hold the token
        // between the other escaped marks, and end with the generated share URL.
        assertTrue(copied, copied.startsWith("\u3010Red cup\u3011") && copied.contains("\uffe5Ab12Cd34Ef\uffe5") && copied.endsWith("http://s.example/x1"));
    }

    @Test
    public void offerTheServerFiltersOutOpensTheErrorPage() throws Exception {
        // A filterModel with opeType filter replaces the detail with the error page; its one
        // button is an href to offer 789.
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, "{\"filterModel\":{\"opeType\":\"filter\","
                + "\"filterContent\":\"This offer is off the shelf\",\"btnModelList\":[{\"btnType\":\"href\",\"btnContent\":\"See similar\","
                + "\"btnLink\":\"http://wgoffer.m.1688.com/page/index.htm?offerId=789\"}]}}");
        Activity detail = openOffer("http://wgoffer.m.1688.com/page/index.htm?offerId=456");
        Activity error = AppStart.waitForNext();
        // The detail finishes itself once the error page starts.
        assertTrue(detail.isFinishing());
        assertEquals(OfferErrorActivity.class, error.getClass());
        assertEquals("This offer is off the shelf", ((TextView) error.findViewById(R.id.message_main)).getText().toString());
        TextView action = (TextView) error.findViewById(R.id.button1);
        assertEquals("See similar", action.getText().toString());

        action.performClick();
        // Tapping the href button closes the error page and opens the linked offer, whose id 789
        // comes from the link's query.
        assertTrue(error.isFinishing());
        Activity other = AppStart.waitForNext();
        assertEquals(OfferDetailActivity.class, other.getClass());
        assertEquals("789", other.getIntent().getStringExtra("offerId"));
    }

    @Test
    public void offerVideoPlaysOnTheVideoScreen() throws Exception {
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, String.format(OFFER, "buyer"));
        final OfferDetailActivity detail = (OfferDetailActivity) openOffer("http://wgoffer.m.1688.com/page/index.htm?offerId=123");
        assertTrue(AppStart.waitFor(() -> detail.getOfferDetailData() != null));
        // the offer's main pictures and video, in the native view that the detail registers for its template
        // the offer's video, served on this machine: its address answers with where the file lies
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The video address answers 302 with a Location on the same server, so the download has to
        // follow the redirect to reach the file.
        server.createContext("/v/123", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/files/123.mp4");
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/files/123.mp4", exchange -> {
            // This body is the exact text that the saved file is compared with below.
            byte[] body = "video-bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String video = base + "/v/123";
        // The constructor registered for CybODMainImageView builds the banner as a template would,
        // with ImageData as its only attribute.
        com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor constructor = Dinamic.getViewConstructor("CybODMainImageView");
        View banner = constructor.initializeView("CybODMainImageView", detail, null);
        java.util.Map<String, Object> attributes = new java.util.HashMap<>();
        attributes.put("ImageData", JSONObject.parseObject("{\"offerImgList\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"],"
                + "\"videoUrl\":\"" + video + "\",\"videoId\":\"77\",\"offerId\":\"123\"}"));
        constructor.setAttributes(banner, attributes, new ArrayList<>(Arrays.asList("ImageData")), null);
        ((ViewGroup) detail.findViewById(android.R.id.content)).addView(banner);
        // Settling after the view is attached lets the pager build its pages before they are
        // counted.
        AppStart.settle();
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) banner.findViewById(R.id.banner_viewpager);
        // Two pages, one for each image in offerImgList.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.index_tag_container).getVisibility());

        // on WiFi the first page's picture opens the video screen, which plays the offer's video
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) AppStart.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // ShadowMediaPlayer plays only data sources that have media info, so the exact video URL
        // is registered with a 3000 ms duration and a preparation delay of 0.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(video),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        pages.getChildAt(0).findViewById(R.id.image).performClick();
        Activity player = AppStart.next();
        assertEquals(com.alibaba.wireless.microsupply.detail.activity.ODVideoActivity.class, player.getClass());
        android.view.TextureView surface = (android.view.TextureView) ((ViewGroup) player.findViewById(com.alibaba.wireless.video.player.R.id.player_view)).getChildAt(0);
        // Robolectric draws nothing, so the surface-ready callback is called by hand with a
        // 1080x720 texture, which lets the player start.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1080, 720);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The player view is read from a private field by reflection to confirm it is playing.
        assertTrue(((com.alibaba.wireless.video.player.AbsVideoView) org.robolectric.util.ReflectionHelpers.getField(player, "mXianyuTextureView")).isPlaying());

        // its download button saves the video in the pictures folder's 1688_micro_supply
        player.findViewById(R.id.offer_download).performClick();
        assertTrue(AppStart.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved file is named after the offer id, 123.mp4.
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "1688_micro_supply/123.mp4");
        assertEquals("video-bytes", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
        // The server is stopped once the download is checked; the remaining steps do not use it.
        server.stop(0);
        // its share button opens the offer's share screen
        player.findViewById(R.id.offer_share).performClick();
        // getNextStartedActivity reads the intent without running the screen; only its class and
        // offerId extra are checked.
        Intent share = Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(com.alibaba.wireless.microsupply.share.ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("123", share.getStringExtra("offerId"));
    }

    @Test
    public void offerVideoOfferButtonOpensTheOfferAndCloseButtonClosesTheScreen() throws Exception {
        AppStart.answer(dir, OfferDetailActivity.MTOP_API_URL, String.format(OFFER, "buyer"));
        final OfferDetailActivity detail = (OfferDetailActivity) openOffer("http://wgoffer.m.1688.com/page/index.htm?offerId=123");
        assertTrue(AppStart.waitFor(() -> detail.getOfferDetailData() != null));
        // This URL is never fetched: playback data comes from the media info registered for it,
        // and the test stops at the overlay buttons.
        String video = "http://video.example/v/123";
        DinamicViewAdvancedConstructor constructor = Dinamic.getViewConstructor("CybODMainImageView");
        View banner = constructor.initializeView("CybODMainImageView", detail, null);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("ImageData", JSONObject.parseObject("{\"offerImgList\":[\"http://img.example/1.jpg\"],"
                + "\"videoUrl\":\"" + video + "\",\"videoId\":\"77\",\"offerId\":\"123\"}"));
        constructor.setAttributes(banner, attributes, new ArrayList<>(Arrays.asList("ImageData")), null);
        ((ViewGroup) detail.findViewById(android.R.id.content)).addView(banner);
        AppStart.settle();
        ConnectivityManager network = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ViewPager pages = (ViewPager) banner.findViewById(R.id.banner_viewpager);
        pages.getChildAt(0).findViewById(R.id.image).performClick();
        Activity player = AppStart.next();
        assertEquals(ODVideoActivity.class, player.getClass());

        // the overlay's offer button opens the offer
        player.findViewById(R.id.od_video_offer).performClick();
        Intent offer = Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
        // The offer opens through an implicit action with the offer id as an extra, not through a
        // named class.
        assertEquals("android.alibaba.action.microsupply.offer_detail", offer.getAction());
        assertEquals("123", offer.getStringExtra("offerId"));

        // the overlay's close button leaves the video screen
        player.findViewById(R.id.offer_close).performClick();
        // The close button finishes the video screen itself.
        assertTrue(player.isFinishing());
    }
}
