/*
 * Robolectric test of the web container. Nav opens a link, and the test finds the WebView in the
 * new activity's decor view and checks the URL its core view last loaded. It then calls the
 * __windvane__ JavaScript interface by reflection, as a page script would: once with a known
 * config group and once with an unknown one. After each call it reads the JavaScript the core view
 * last evaluated, to see the success or failure callback for that call id.
 */
package com.alibaba.wireless.microsupply.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Nav;
import com.uc.webview.export.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * J26 web pages: a link that no native route takes opens the web container with the page loaded, and the page's
 * call of a plugin that the app's init registers (WingTask: AliCache) reaches it and is answered in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none.
     * Unlike the text helpers in the other tests, it does not check visibility.
     */
    static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void linkOpensTheWebPageAndItsBridgeCallIsAnswered() throws Exception {
        AppStart.server(tmp.getRoot());
        HomeActivity home = AppStart.signIn("buyer1");
        Nav.from(home).to(Uri.parse("https://page.example/promo.html?from=test"));
        Activity page = AppStart.waitForNext();
        assertEquals(AliWindvaneActivity.class, page.getClass());

        WebView web = find(page.getWindow().getDecorView());
        // Loads, interfaces and evaluated scripts are read from the shadow of the core view, not
        // from the outer WebView.
        ShadowWebView core = shadowOf(web.getCoreView());
        // startsWith lets the loaded URL differ after the path, for example in its query string.
        assertTrue(core.getLastLoadedUrl(), core.getLastLoadedUrl().startsWith("https://page.example/promo.html"));

        Object bridge = core.getJavascriptInterface("__windvane__");
        // call is looked up with four String parameters: plugin, method, JSON params and call id.
        // The success callback must echo the id 7.
        bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class).invoke(bridge,
                "AliCache", "getSpacex", "{\"configGroup\":\"microsupply.configcenter.SpmInfo\",\"key\":\"_default_\"}", "7");
        // settle lets the answer be evaluated before the last evaluated script is read.
        AppStart.settle();
        String answer = core.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.WindVane.onSuccess(\"7\""));
        assertTrue(answer, answer.contains("a262e5"));

        // A second call, with id 8 and a group the config does not hold. The last evaluated script
        // must now be the failure callback for 8 with NOT_FOUND.
        bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class).invoke(bridge,
                "AliCache", "getSpacex", "{\"configGroup\":\"no.such.group\",\"key\":\"k\"}", "8");
        AppStart.settle();
        answer = core.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.WindVane.onFailure(\"8\""));
        assertTrue(answer, answer.contains("NOT_FOUND"));
    }
}
