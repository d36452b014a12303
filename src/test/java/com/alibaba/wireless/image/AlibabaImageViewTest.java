/*
 * Covers two parts of the image path. The first test starts the app as a consented user so its
 * init registers ImageService. It then binds a PNG from a temp file into an AlibabaImageView on a
 * visible window and checks the decoded bitmap's size and two pixels. The second test runs
 * MtopNetworkFetcher directly against a local HTTP server that stalls halfway through the body. It
 * checks that cancelling the producer context is reported while the read is still blocked.
 */
package com.alibaba.wireless.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Looper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.fresco.networkfetch.MtopNetworkFetcher;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.AppStart;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's image path: ImageService (from the service registry of the app's init) binds a local file to an
 * AlibabaImageView, and the Fresco pipeline decodes and sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlibabaImageViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheBitmapOfALocalFile() throws Exception {
        // A subfolder keeps the server's files apart from picture.png, which is written to the
        // root.
        AppStart.server(folder.newFolder());
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        AppStart.launcher();

        File file = folder.newFile("picture.png");
        // A 48x32 image that is blue except for a red top-left pixel, so the checks expect red at
        // (0,0) and blue at (20,20).
        Bitmap source = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        source.setPixel(0, 0, Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded pixels must match the source exactly.
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ImageService imageService = ServiceManager.get(ImageService.class);
        // the view is in the screen's layout before the screen shows, as an inflated one is
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        AlibabaImageView view = new AlibabaImageView(screen.get());
        screen.get().setContentView(view);
        screen.start().resume().visible();
        // the window manager shows the app's window (Robolectric leaves it hidden)
        Object viewRoot = screen.get().getWindow().getDecorView().getParent();
        // dispatchAppVisibility is not public API, so it is called by reflection; the idle that
        // follows runs the work it posts.
        viewRoot.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(viewRoot, true);
        shadowOf(Looper.getMainLooper()).idle();

        final ImageInfo[] shown = new ImageInfo[1];
        // The listener below is added to the controller this bind installs, so it has to come
        // after the bind.
        imageService.bindImage(view, "file://" + file.getPath());
        ((AbstractDraweeController) view.getController()).addControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                shown[0] = imageInfo;
            }
        });
        // Up to 250 rounds of advancing the main looper 20 ms and sleeping 20 ms, which lets
        // background decode threads post their result; at most about five seconds of wall time.
        for (int i = 0; i < 250 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertNotNull("no image was set", shown[0]);
        // Pixels can only be read from a static bitmap result.
        assertTrue(shown[0] instanceof CloseableStaticBitmap);
        Bitmap bitmap = ((CloseableStaticBitmap) shown[0]).getUnderlyingBitmap();
        assertEquals(48, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, bitmap.getPixel(20, 20));
    }

    @Test
    public void cancellingAFetchWhileItsBodyLoadsIsReported() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system choose a free loopback port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/slow.png", exchange -> {
            // A length of 0 means a chunked body, so the client can't know where it ends until the
            // handler closes it.
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            // The first 100 bytes are flushed so that the fetch reaches onResponse. The handler
            // then blocks on release for up to 20 seconds before sending the rest.
            body.write(new byte[100]);
            body.flush();
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            body.write(new byte[100]);
            body.close();
        });
        server.start();
        try {
            final CountDownLatch loading = new CountDownLatch(1);
            final CountDownLatch cancelled = new CountDownLatch(1);
            String url = "http://localhost:" + server.getAddress().getPort() + "/slow.png";
            // A full-fetch context at high priority; calling its cancel() is what the fetcher must
            // react to.
            final SettableProducerContext context = new SettableProducerContext(ImageRequest.fromUri(url), "1", null, null,
                    ImageRequest.RequestLevel.FULL_FETCH, false, true, Priority.HIGH);
            final NetworkFetcher.Callback callback = new NetworkFetcher.Callback() {
                public void onResponse(InputStream response, int responseLength) throws IOException {
                    // read as the pipeline does, to the end of the body
                    response.read();
                    loading.countDown();
                    while (response.read() != -1) {
                    }
                }

                public void onFailure(Throwable throwable) {
                }

                public void onCancellation() {
                    cancelled.countDown();
                }
            };
            final MtopNetworkFetcher fetcher = new MtopNetworkFetcher(AppStart.app());
            // fetch runs on its own thread because the callback's read loop blocks until the
            // server releases the body.
            new Thread(() -> fetcher.fetch(new FetchState(null, context), callback)).start();
            assertTrue("no body arrived", loading.await(10, TimeUnit.SECONDS));
            context.cancel();
            // Two seconds is well short of the server's 20-second stall, so the report must arrive
            // while the body is still loading.
            assertTrue("the cancellation was not reported while the body loaded", cancelled.await(2, TimeUnit.SECONDS));
        } finally {
            // Released in finally so the handler's wait ends even if an assertion fails, before
            // the server is stopped.
            release.countDown();
            server.stop(0);
        }
    }
}
