package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.wangwang.ui2.detail.ReMarkModifyActivityTest;
import com.alibaba.wireless.microsupply.UploadServer;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.photopicker.PhotoPickTest;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wxlib.util.http.HttpRequest;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * J21 chat from the start, the reply bar's more-items: a position chosen on the map screen is sent, shows, and opens
 * on the map; a picture picked in the photo picker is uploaded to the IM's file server, sent, and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WWTalkingMediaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
        System.clearProperty(HttpRequest.SERVER_PROPERTY);
        System.clearProperty("amap.stub.dir");
    }

    @Test
    public void aPositionAndAPictureFromTheReplyBarAreSentAndShow() throws Exception {
        File amap = tmp.newFolder("amap");
        Files.write(new File(amap, "places.json").toPath(), ("[{\"id\":\"p1\",\"title\":\"West Lake Market\","
                + "\"snippet\":\"1 Lake Road, Hangzhou\",\"lat\":30.2741,\"lon\":120.1551}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("amap.stub.dir", amap.getPath());
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf((LocationManager) AppStart.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        File photo = new File(tmp.newFolder("DCIM"), "shelf.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoPickTest.MediaStoreProvider.rows.clear();
        PhotoPickTest.MediaStoreProvider.rows.add(photo);
        Robolectric.buildContentProvider(PhotoPickTest.MediaStoreProvider.class).create("media");
        UploadServer server = UploadServer.start(tmp.newFolder("uploads"));
        try {
            // the IM's file server: the upload server on this machine
            System.setProperty(HttpRequest.SERVER_PROPERTY, System.getProperty(Https.SERVER_PROPERTY));
            final Activity chat = openChat();
            final View messages = chat.findViewById(R.id.middle_view);

            // 位置: the map centres on the own position and lists its address and the places near it; 发送 sends it
            chat.findViewById(R.id.talking_send_fun).performClick();
            chat.findViewById(R.id.wave_send_first_layout_02).performClick();
            final Activity map = AppStart.waitForNext();
            assertEquals(EventsActivity.class, map.getClass());
            pumpUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return WWTalkingActivityTest.texts(map.findViewById(R.id.wave_pio_recyclerview)).contains("West Lake Market|");
                }
            });
            map.findViewById(R.id.wave_send_position_btn).performClick();
            assertTrue(map.isFinishing());
            shadowOf(chat).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            pumpUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return ReMarkModifyActivityTest.read(new File(im, "requests.log")).contains("1 Lake Road, Hangzhou")
                            && WWTalkingActivityTest.texts(messages).contains("1 Lake Road, Hangzhou|");
                }
            });
            // the position's row opens it on the map
            messages.findViewById(R.id.img_msg_front).performClick();
            Activity position = AppStart.waitForNext();
            assertEquals(PositionActivity.class, position.getClass());
            LatLng target = ((MapView) position.findViewById(R.id.wave_map)).getMap().getCameraPosition().target;
            assertEquals(30.2741, target.latitude, 1e-6);
            assertEquals(120.1551, target.longitude, 1e-6);
            position.finish();

            // 图片: the picked picture is uploaded to the IM's file server and sent with its address, and shows
            // (the picker's loading animation runs on for ever: frames come only as the app's clock moves)
            ShadowChoreographer.setPaused(true);
            chat.findViewById(R.id.wave_send_first_layout_01).performClick();
            Activity picker = AppStart.waitForNext();
            assertEquals(PhotoPickActivity.class, picker.getClass());
            final GridView grid = (GridView) picker.findViewById(com.alibaba.wireless.divinelib.R.id.grid);
            pumpUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return grid.getAdapter().getCount() == 2;
                }
            });
            grid.getAdapter().getView(1, null, grid).findViewById(com.alibaba.wireless.divinelib.R.id.indicator_layout).performClick();
            picker.findViewById(com.alibaba.wireless.divinelib.R.id.btn_commit).performClick();
            final String uploaded = System.getProperty(Https.SERVER_PROPERTY).substring("https://".length());
            pumpUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return ReMarkModifyActivityTest.read(new File(im, "requests.log")).contains(uploaded) && count(messages, R.id.img_msg) == 2;
                }
            });
            assertEquals(1, server.uploads.size());
        } finally {
            server.close();
        }
    }

    @Test
    public void sendingBeforeTheOwnPositionIsFoundDoesNotCrash() throws Exception {
        // location is allowed, but the phone has no fix yet: the map has no point to send
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity chat = openChat();
        chat.findViewById(R.id.talking_send_fun).performClick();
        chat.findViewById(R.id.wave_send_first_layout_02).performClick();
        Activity map = AppStart.waitForNext();
        assertEquals(EventsActivity.class, map.getClass());

        // 发送 does nothing yet: the screen stays open and returns no position
        map.findViewById(R.id.wave_send_position_btn).performClick();
        assertFalse(map.isFinishing());
        assertNull(shadowOf(map).getResultIntent());
    }

    /** The visible views with this id under view. */
    private static int count(View view, int id) {
        int n = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    /** Signed in, a chat link opens the conversation once the IM login is done (as WWTalkingActivityTest does). */
    private Activity openChat() throws Exception {
        im = tmp.newFolder("im");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer9");
        WXHelper.startWWTalkingPage("seller1", null);
        Activity first = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });
        // finished, the first chat screen goes as Android ends it (Robolectric does not), so its picture receiver is gone
        first.finish();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(first);
        instrumentation.callActivityOnStop(first);
        instrumentation.callActivityOnDestroy(first);
        WXHelper.startWWTalkingPage("seller1", null);
        return AppStart.waitForNext();
    }

    private void pumpUntil(Callable<Boolean> condition) throws Exception {
        ReMarkModifyActivityTest.pumpUntil(im, condition);
    }
}
