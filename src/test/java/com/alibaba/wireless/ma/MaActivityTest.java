package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.PushMessageTest;
import com.alibaba.wireless.microsupply.biz.ma.AlibabaMaActivity;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * J11: the home screen's scan button opens the scanner; a picked image is decoded and what its code
 * names is opened. Scan to sign in: a login code asks the server which login it is and opens the
 * confirmation, which answers the server for the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before any test signs in, so every request of the test goes to this test's folder.
        AppStart.server(folder.getRoot());
    }

    /**
     * Builds a 300x300 PNG of a QR code; a null text gives an all-white image with no code in it.
     */
    private File image(String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Asked for 300x300, QRCodeWriter returns a matrix of that size, so every (x, y) below is
        // in range.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set bits are black and all others white; with no matrix every pixel is white.
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }


    /** Signs in, taps the home screen's scan button and picks the image of a code holding text. */
    private Activity scan(String text) throws Exception {
        return scan(AppStart.signIn("buyer1"), text);
    }

    /**
     * Takes an existing home screen so one test can scan several times in the same signed-in
     * session.
     */
    private Activity scan(HomeActivity home, String text) throws Exception {
        home.findViewById(com.alibaba.wireless.microsupply.home.R.id.home_qr_button).performClick();
        Activity scanner = AppStart.start(PushMessageTest.opened());
        assertEquals(AlibabaMaActivity.class, scanner.getClass());
        scanner.findViewById(R.id.local_photo_button).performClick();
        // The picker is only asked for, never started; the broadcast below stands in for its
        // result.
        assertEquals(PhotoPickActivity.class.getName(), shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getClassName());
        // the picker hands the chosen image back to the scanner
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(scanner, image(text).getPath(), null);
        return scanner;
    }

    @Test
    public void scannedSupplierLinkOpensTheSupplier() throws Exception {
        // The memberId b2b-1234 must reach the supplier screen's extras.
        final Activity scanner = scan("http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-1234");
        Intent supplier = PushMessageTest.opened();
        assertEquals(SupplierDetailActivity.class.getName(), supplier.getComponent().getClassName());
        assertTrue(String.valueOf(supplier.getExtras()), String.valueOf(supplier.getExtras()).contains("b2b-1234"));
        // Once it has handed the result on, the scanner finishes.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedOfferLinkOpensTheOfferAndAnyOtherLinkTheWebPage() throws Exception {
        HomeActivity home = AppStart.signIn("buyer1");
        scan(home, "http://wgoffer.m.1688.com/page/index.htm?offerId=5566");
        Intent offer = PushMessageTest.opened();
        assertEquals(OfferDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(String.valueOf(offer.getExtras()), String.valueOf(offer.getExtras()).contains("5566"));

        // A link on no host the app knows goes to the web view action, with the full URL in the
        // "URL" extra.
        scan(home, "https://page.example/promo.html?id=3");
        Intent web = PushMessageTest.opened();
        assertEquals("com.alibaba.wirless.action.windvane", web.getAction());
        assertEquals("https://page.example/promo.html?id=3", web.getStringExtra("URL"));
    }

    @Test
    public void scannedLinkOnTheBuildPlatformsHostWithoutPreviewOpensTheWebPage() throws Exception {
        // Even on this host, the link goes to the web view action with its URL unchanged.
        Activity scanner = scan("https://rapid-oss-bucket.page.example/act.html");
        Intent web = PushMessageTest.opened();
        assertEquals("com.alibaba.wirless.action.windvane", web.getAction());
        assertEquals("https://rapid-oss-bucket.page.example/act.html", web.getStringExtra("URL"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedShortCodeIsAskedOfTheCodeServerAndWhatItNamesOpened() throws Exception {
        // A one-element array lets the anonymous handler record the request URI for the assertion
        // after the scan.
        final String[] asked = new String[1];
        // Port 0 takes any free port; it is read back when the property is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked[0] = exchange.getRequestURI().toString();
                // The URL is plain ASCII, so its GB2312 bytes are one per character and
                // body.length is the exact content length.
                byte[] body = "http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-5678".getBytes("GB2312");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Points the code lookup at the local server; the finally block clears it so later tests
        // don't see it.
        System.setProperty("ma.code.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            scan("http://qr.1688.com/s/Ab3?secret=k9");
            // The scanner first opens the parse screen, and that screen asks the code server and
            // then opens the result.
            assertEquals(CaptureCodeResultParseActivity.class, AppStart.start(PushMessageTest.opened()).getClass());
            Intent supplier = PushMessageTest.opened();
            // Worked case: the scanned secret=k9 is sent on as /rush.html?newsecret=k9.
            assertEquals("/rush.html?newsecret=k9", asked[0]);
            assertEquals(SupplierDetailActivity.class.getName(), supplier.getComponent().getClassName());
            assertTrue(String.valueOf(supplier.getExtras()), String.valueOf(supplier.getExtras()).contains("b2b-5678"));
        } finally {
            server.stop(0);
            System.clearProperty("ma.code.server");
        }
    }

    @Test
    public void imageWithoutACodeGetsTheScannersMessage() throws Exception {
        // A null text gives a blank image, so no code can be decoded.
        Activity scanner = scan(null);
        // Polls for up to 30 s until the latest toast is the scanner's no-code message.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "无法识别到二维码".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Unlike a successful scan, the scanner stays open.
        assertFalse(scanner.isFinishing());
    }

    /** From home, scans a login code and presses button on its confirmation; answers the sync request sent. */
    private String scanToSignIn(HomeActivity home, int button) throws Exception {
        // Records the log so far, so that only the requests from this scan are examined further
        // down.
        String before = AppStart.requests(folder.getRoot());
        scan(home, "https://login.m.1688.com/rl/7f3a");
        final Activity confirm = AppStart.waitForNext();
        assertEquals(QrCodeLoginActivity.class, confirm.getClass());
        // The confirmation names the account that is signed in.
        assertEquals("登录名：buyer1", ((TextView) confirm.findViewById(R.id.qr_code_login_name)).getText().toString());
        confirm.findViewById(button).performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        }));
        // Drops the earlier requests by length, which holds because the log is only appended to.
        String requests = AppStart.requests(folder.getRoot()).substring(before.length());
        assertTrue(requests, requests.contains("\"api\":\"com.taobao.mtop.login.scan.discern\""));
        assertTrue(requests, requests.contains("https://login.m.1688.com/rl/7f3a"));
        // Returns the text from the sync call on; if no sync was sent, indexOf gives -1 and
        // substring throws, failing the test.
        return requests.substring(requests.indexOf("com.taobao.mtop.login.scan.syncLoginInfo"));
    }

    @Test
    public void confirmingALoginCodeSignsInThereAsThisAccountAndCancellingRefuses() throws Exception {
        // Both answers are written before sign-in; the token tk-77 from discern must come back in
        // the sync request.
        AppStart.answer(folder.getRoot(), "com.taobao.mtop.login.scan.discern", "{\"token\":\"tk-77\",\"bizType\":1}");
        AppStart.answer(folder.getRoot(), "com.taobao.mtop.login.scan.syncLoginInfo", "{}");
        HomeActivity home = AppStart.signIn("buyer1");
        String sync = scanToSignIn(home, R.id.qr_code_login_btn);
        assertTrue(sync, sync.contains("\"token\":\"tk-77\""));
        // The state is accepted as a number or as a string.
        assertTrue(sync, sync.contains("\"state\":1") || sync.contains("\"state\":\"1\""));
        assertFalse(sync, sync.contains("\"userId\":null"));

        // A second scan from the same home screen, cancelled this time: the same discern answer is
        // still on file, so the sync carries tk-77 with state 0.
        sync = scanToSignIn(home, R.id.qr_code_cancle_btn);
        assertTrue(sync, sync.contains("\"token\":\"tk-77\""));
        assertTrue(sync, sync.contains("\"state\":0") || sync.contains("\"state\":\"0\""));
    }
}
