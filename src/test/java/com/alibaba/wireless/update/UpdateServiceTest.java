/*
 * Tests the app-update check against an installed version of 6.0.0. check writes the upgrade
 * answer, runs initExecute on a bare Activity, waits for the request to be logged, then waits up
 * to 10 s for a dialog. A newer server version must show the dialog and an equal one must show
 * none. The download test serves package bytes from a local JDK HttpServer, presses confirm, and
 * expects a package-install intent plus a byte-for-byte copy of the file under filesDir.
 */
package com.alibaba.wireless.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;
import com.alibaba.wireless.update.updateversion.UpdateService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
        // Set after the services start and before any check, so the comparison is 6.0.0 against
        // the version in the answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "6.0.0";
        // setup() takes the Activity through create, start and resume, so it can host the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void check(String serverVersion) throws Exception {
        // The default URL is never fetched; only the download test passes a URL with a live port.
        check(serverVersion, "http://127.0.0.1/app.apk");
    }

    private void check(String serverVersion, String downloadUrl) throws Exception {
        // downloadSize 2097152 is 2 × 1024 × 1024 bytes, that is 2 MiB.
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.upgrade.getUpgradeInfo",
                "{\"version\":\"" + serverVersion + "\",\"downloadUrl\":\"" + downloadUrl + "\",\"downloadSize\":2097152}");
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initExecute(activity, false, false, false);
        final String folderPath = folder.getRoot().getPath();
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ServicesTestEnv.requests(folder.getRoot()).contains("mtop.ali.upgrade.getUpgradeInfo");
            }
        }));
        // The result is deliberately ignored. For an equal version this wait runs the full 10 s
        // and returns false, and the test then asserts no dialog.
        ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        check("6.1.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView version = (TextView) dialog.findViewById(com.alibaba.wireless.divinelib.R.id.update_dialog_version);
        assertEquals("6.1.0", version.getText().toString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        check("6.0.0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmDownloadsThePackageAndOpensTheInstaller() throws Exception {
        final byte[] apk = "PK\3\4 update package".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The length header matches the body exactly, so the client reads the whole file
                // and then sees the end.
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            }
        });
        server.start();
        try {
            check("6.1.0", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            ShadowDialog.getLatestDialog().findViewById(com.alibaba.wireless.divinelib.R.id.update_dialog_sure_btn).performClick();
            final Intent[] started = new Intent[1];
            assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Each call pops one recorded start, so the loop catches the first activity
                    // launched after the click.
                    started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return started[0] != null;
                }
            }));
            assertEquals(Intent.ACTION_VIEW, started[0].getAction());
            assertEquals("application/vnd.android.package-archive", started[0].getType());
            // The file name follows the version: download/update_<version>.apk, which is
            // update_6.1.0.apk here.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/update_6.1.0.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Stopping in finally frees the port and server thread even when an assertion fails.
            server.stop(0);
        }
    }
}
