package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.service.ShareRecognizeTokenService;
import com.alibaba.wireless.share.view.card.ShareCardLayout;
import com.alibaba.wireless.share.view.card.cyb.CybOfferView;
import com.uc.webview.export.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;

/**
 * J12 share of a web page: the page's share call opens the share screen, whose text carries the
 * token the server creates in the server's template; a token on the clipboard opens its page
 * when the app comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTokenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;

    @Before
    public void setUp() {
        dir = folder.getRoot();
        AppStart.server(dir);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webPageShareCopiesTheTokenTextInTheServersTemplate() throws Exception {
        AppStart.answer(dir, "mtop.ali.qrcode.genShareUrl", "{\"genResult\":true,\"shareUrl\":\"http://s.example/x1\"}");
        AppStart.answer(dir, "mtop.alibaba.china.activity.sharetoken.create",
                "{\"token\":\"Ab12Cd34Ef\",\"template\":\"[sk_share_title] copy \uffe5sk_share_token\uffe5 or open sk_share_url\"}");
        AppStart.signIn("buyer1");
        Nav.from(null).to(Uri.parse("http://page.example/sale.html"));
        Activity page = AppStart.waitForNext();
        WebView web = find(page.getWindow().getDecorView());
        Object bridge = Shadows.shadowOf(web.getCoreView()).getJavascriptInterface("__windvane__");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        // what the page's script calls
        String menu = "{\"shareBaseInfo\":\"{\\\"shareTitle\\\":\\\"Red cup\\\","
                + "\\\"shareUrl\\\":\\\"http://m.example/offer/123.html\\\",\\\"shareBusinessId\\\":\\\"123\\\"}\"}";
        // no share app is installed: the share offers only its own channels, the token copy and saving the picture
        call.invoke(bridge, "MSAliShare", "showShareMenu", menu, "1");
        Activity first = AppStart.waitForNext();
        android.support.v7.widget.RecyclerView offered = (android.support.v7.widget.RecyclerView) first.findViewById(R.id.share_social_recyleview);
        assertEquals(2, offered.getAdapter().getItemCount());
        assertEquals("复制口令", channel(offered, 0));
        assertEquals("存至相册", channel(offered, 1));
        first.findViewById(R.id.share_background).performClick();
        assertTrue(first.isFinishing());

        // DingTalk is installed: it takes pictures, and it has a launcher entry
        android.content.ComponentName ding = new android.content.ComponentName("com.alibaba.android.rimet", "com.alibaba.android.rimet.Home");
        org.robolectric.shadows.ShadowPackageManager packages = Shadows.shadowOf(AppStart.app().getPackageManager());
        packages.addActivityIfNotPresent(ding);
        android.content.IntentFilter send = new android.content.IntentFilter(android.content.Intent.ACTION_SEND);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(ding, send);
        android.content.IntentFilter main = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        main.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(ding, main);
        call.invoke(bridge, "MSAliShare", "showShareMenu", menu, "1");
        Activity share = AppStart.waitForNext();
        assertEquals(ShareActivity.class, share.getClass());
        // the screen's token comes on the app's thread pool: it is in before a channel is picked
        assertTrue(AppStart.waitFor(() -> ((com.alibaba.wireless.share.model.ShareModel) org.robolectric.util.ReflectionHelpers.getField(share, "shareModel")).getTokenContent() != null));
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.alibaba.china.activity.sharetoken.create")));
        String log = AppStart.requests(dir);
        assertTrue(log, log.contains("\"api\":\"mtop.ali.qrcode.genShareUrl\""));
        assertTrue(log, log.contains("\"url\":\"http://m.example/offer/123.html\""));
        assertTrue(!share.isFinishing());

        // the user picks DingTalk (the first channel: the others are not installed): the token text goes to the clipboard and DingTalk gets the page
        Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.support.v7.widget.RecyclerView channels = (android.support.v7.widget.RecyclerView) share.findViewById(R.id.share_social_recyleview);
        assertEquals("钉钉", ((android.widget.TextView) channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name)).getText().toString());
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the share goes out a second after the tip shows
        final android.content.Intent[] started = new android.content.Intent[1];
        assertTrue(AppStart.waitFor(() -> {
            AppStart.settle();
            return (started[0] = AppStart.nextStarted()) != null;
        }));
        android.content.Intent sent = started[0];
        assertEquals("com.alibaba.android.rimet", sent.getComponent().getPackageName());
        assertTrue(String.valueOf(sent.getExtras()), String.valueOf(sent.getExtras()).contains("Red cup"));
        ClipboardManager clipboard = (ClipboardManager) AppStart.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[Red cup] copy \uffe5Ab12Cd34Ef\uffe5 or open http://s.example/x1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }

    @Test
    public void pageShareOfALinkWithALonePercentSignOpensTheShareScreen() throws Exception {
        AppStart.answer(dir, "mtop.ali.qrcode.genShareUrl", "{\"genResult\":true,\"shareUrl\":\"http://s.example/x1\"}");
        Activity share = showShareMenu("{\"shareBaseInfo\":\"{\\\"shareTitle\\\":\\\"Red cup\\\","
                + "\\\"shareUrl\\\":\\\"http://m.example/offer/123.html?off=50%\\\"}\"}");
        assertEquals(ShareActivity.class, share.getClass());
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.ali.qrcode.genShareUrl")));
        assertTrue(!share.isFinishing());
    }

    /** Signs in, opens a web page and makes its share call with these arguments; returns the share screen. */
    private static Activity showShareMenu(String arguments) throws Exception {
        AppStart.signIn("buyer1");
        Nav.from(null).to(Uri.parse("http://page.example/sale.html"));
        Activity page = AppStart.waitForNext();
        Object bridge = Shadows.shadowOf(find(page.getWindow().getDecorView()).getCoreView()).getJavascriptInterface("__windvane__");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "MSAliShare", "showShareMenu", arguments, "1");
        return AppStart.waitForNext();
    }

    /** The name that the share screen's channel row shows at position. */
    private static String channel(android.support.v7.widget.RecyclerView channels, int position) {
        android.support.v7.widget.RecyclerView.Adapter adapter = channels.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(channels, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((android.widget.TextView) holder.itemView.findViewById(R.id.item_name)).getText().toString();
    }

    /** A share token as the app's tokens are made: eleven letters or digits and their two check letters. */
    private static String token(String body) {
        int h = 0;
        for (int i = 0; i < body.length(); i++) {
            char ch = body.charAt(i);
            h = (h << 17) * ch + ch;
        }
        return body + (char) (((h & 0xff00) >> 8) % 26 + 97) + (char) ((h & 0xff) % 26 + 97);
    }

    @Test
    public void clipboardTokenOpensItsPageWhenTheAppComesToTheFront() throws Exception {
        AppStart.answer(dir, "mtop.alibaba.china.activity.sharetoken.parse", "{\"content\":\"Red cup, 9.90 a piece\","
                + "\"rightBtnText\":\"Open\",\"rightBtnLink\":\"http://wgoffer.m.1688.com/page/index.htm?offerId=123\"}");
        // the first start: consent, sign-in, home
        AppStart.consented();
        Activity splash = AppStart.launcher();
        splash.findViewById(com.alibaba.wireless.microsupply.R.id.check_image).performClick();
        splash.findViewById(com.alibaba.wireless.microsupply.R.id.btn_1688_login).performClick();
        Activity login = AppStart.waitForNext();
        ((android.widget.EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_account)).setText("buyer1");
        ((android.widget.EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_password)).setText("secret");
        login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_button).performClick();
        Activity home = AppStart.waitForNext();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // the user leaves the app, copies a friend's share text and comes back
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(login);
        instrumentation.callActivityOnStop(home);
        String code = token("Ab12Cd34Efg");
        ClipboardManager clipboard = (ClipboardManager) AppStart.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "[Red cup] copy \uffe5" + code + "\uffe5 to see it"));
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        // home resumed soon after the start looks at the clipboard 2 s later (the app's clock)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(AppStart.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        assertTrue(AppStart.requests(dir).contains("\"params\":{\"token\":\"" + code + "\",\"channel\":\"text-token\"}"));
        // the clipboard is cleared so that the token is not recognised again
        assertTrue(!clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemAt(0).getText().length() == 0);
        // the dialog's button opens the page that the token names
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView open = (android.widget.TextView) dialog.findViewById(com.alibaba.wireless.microsupply.share.R.id.wave_resend_sure);
        assertEquals("Open", open.getText().toString());
        open.performClick();
        Activity page = AppStart.next();
        assertEquals(com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity.class, page.getClass());
        assertEquals("123", page.getIntent().getStringExtra("offerId"));
    }

    @Test
    public void tokenServiceStartedTwiceRecognisesACopiedTokenOnceAndNoMoreOnceDestroyed() throws Exception {
        AppStart.answer(dir, "mtop.alibaba.china.activity.sharetoken.parse", "{\"content\":\"Red cup, 9.90 a piece\","
                + "\"rightBtnText\":\"Open\",\"rightBtnLink\":\"http://wgoffer.m.1688.com/page/index.htm?offerId=123\"}");
        AppStart.signIn("buyer1");
        // the manifest's token service is started twice, as a second start or a sticky restart does, then stopped
        ServiceController<ShareRecognizeTokenService> service = Robolectric.buildService(ShareRecognizeTokenService.class).create();
        service.startCommand(0, 1).startCommand(0, 2);
        ClipboardManager clipboard = (ClipboardManager) AppStart.app().getSystemService(Context.CLIPBOARD_SERVICE);
        String code = token("Ab12Cd34Efg");
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "[Red cup] copy \uffe5" + code + "\uffe5 to see it"));
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains(code)));
        AppStart.settle();
        assertEquals(1, AppStart.requests(dir).split(code, -1).length - 1);
        // stopped, and started again later: only the new start listens
        service.destroy();
        Robolectric.buildService(ShareRecognizeTokenService.class).create().startCommand(0, 3);
        String other = token("Zy98Xw76Vut");
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "[Red cup] copy \uffe5" + other + "\uffe5 to see it"));
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains(other)));
        AppStart.settle();
        assertEquals(1, AppStart.requests(dir).split(other, -1).length - 1);
    }

    @Test
    public void hxpOfferShareWithoutAPictureFinishesItsCardOnceTheQrCodeIsSettled() throws Exception {
        AppStart.answer(dir, "mtop.ali.qrcode.genShareUrl", "{\"genResult\":true,\"shareUrl\":\"http://s.example/x1\"}");
        // the server makes no QR picture: the card is done without one
        AppStart.answer(dir, "mtop.ali.qrcode.genQrCodeImage", "{\"generateResult\":false}");
        // an offer card with no share picture
        Activity share = showShareMenu("{\"shareSource\":\"WAP_1688OfferDetail_HXP_offer\","
                + "\"shareBaseInfo\":\"{\\\"shareTitle\\\":\\\"Red cup\\\",\\\"shareUrl\\\":\\\"http://m.example/offer/123.html\\\"}\"}");
        ShareCardLayout card = (ShareCardLayout) share.findViewById(R.id.share_card_view);
        assertEquals(CybOfferView.class, ReflectionHelpers.getField(card, "mShareView").getClass());
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.ali.qrcode.genQrCodeImage")));
        assertTrue(AppStart.waitFor(card::isRenderFinished));
    }
}
