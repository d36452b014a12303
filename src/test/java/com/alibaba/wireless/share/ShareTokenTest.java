package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.detail.OfferDetailTest;
import com.alibaba.wireless.nav.Nav;
import com.uc.webview.export.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Method;

/**
 * J12 share of a web page: the page's share call opens the share screen, which asks the server
 * for the page's short link and its share token.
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
    public void webPageShareAsksTheServerForTheShortLinkAndToken() throws Exception {
        AppStart.answer(dir, "mtop.ali.qrcode.genShareUrl", "{\"genResult\":true,\"shareUrl\":\"http://s.example/x1\"}");
        AppStart.answer(dir, "mtop.alibaba.china.activity.sharetoken.create",
                "{\"token\":\"Ab12Cd34Ef\",\"template\":\"[sk_share_title] copy \uffe5sk_share_token\uffe5 or open sk_share_url\"}");
        AppStart.signIn("buyer1");
        Nav.from(null).to(Uri.parse("http://page.example/sale.html"));
        Activity page = OfferDetailTest.startNext();
        WebView web = find(page.getWindow().getDecorView());
        Object bridge = Shadows.shadowOf(web.getCoreView()).getJavascriptInterface("__windvane__");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        // what the page's script calls
        call.invoke(bridge, "MSAliShare", "showShareMenu", "{\"shareBaseInfo\":\"{\\\"shareTitle\\\":\\\"Red cup\\\","
                + "\\\"shareUrl\\\":\\\"http://m.example/offer/123.html\\\",\\\"shareBusinessId\\\":\\\"123\\\"}\"}", "1");
        Activity share = OfferDetailTest.startNext();
        assertEquals(ShareActivity.class, share.getClass());
        assertTrue(AppStart.waitFor(() -> AppStart.requests(dir).contains("mtop.alibaba.china.activity.sharetoken.create")));
        String log = AppStart.requests(dir);
        assertTrue(log, log.contains("\"api\":\"mtop.ali.qrcode.genShareUrl\""));
        assertTrue(log, log.contains("\"url\":\"http://m.example/offer/123.html\""));
        assertTrue(!share.isFinishing());
    }
}
