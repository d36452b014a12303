/*
 * Opens a live room through Navn from the signed-in home screen and checks what it renders from
 * canned answers and message files. The feed answer and one chat message file under powermsg/t101
 * are prepared before sign-in. The test waits for the chat, sends a message, and checks that the
 * message is echoed and written into the topic folder. It then checks the header and goods count,
 * that the flv stream plays once a surface is offered, and that the goods popup lists the offer
 * answered afterwards. The static helpers walk view trees; LiveListTest reuses texts.
 */
package com.alibaba.wireless.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.live.business.player.LiveListActivity;
import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.live.business.slice.SliceActivity;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Navn;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J23 live room: a room's link (through the app's router) opens the live room, which shows the room's detail, its
 * anchor and goods frames and the chat messages that the room's message stand-in delivers, and plays the stream it
 * chooses from the room's list; a message the viewer sends reaches the room's topic and shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Checks only each view's own visibility flag, but returning at a non-visible view also skips
     * its whole subtree. Texts of the visible TextViews are appended depth first.
     */
    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view, depth first and the root included, that is an instance of type, or
     * null. The loop's instanceof check simply stops for views that have no children.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads every window root, not only the activity's, so text in popups shown in their own
     * windows is included; the list's string form is returned for substring checks.
     */
    static String popupTexts() {
        List<String> out = new ArrayList<String>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            texts(windows.getRootView(name), out);
        }
        return out.toString();
    }

    @Test
    public void roomShowsAnchorGoodsAndChat() throws Exception {
        File dir = tmp.getRoot();
        AppStart.server(dir);
        // Registers the flv address with the player shadow, with a 3000 ms duration and no
        // preparation delay, so it can be opened; the hls address is not registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///live.flv"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // liveId 101 and topic t101, which names the message folder below; curItemNum 7 is the
        // goods count; the company name and houseId feed the header. Of the two streams, sd has
        // only hls and hd has flv.
        AppStart.answer(dir, "mtop.1688.wbc.wirelessliveservice.getlivefeed", "{\"resultModel\":{\"success\":true},"
                + "\"liveVideoDO\":{\"liveId\":\"101\",\"title\":\"Spring goods\",\"topic\":\"t101\",\"status\":0,\"curItemNum\":7,"
                + "\"praiseCount\":12,\"loginId\":\"anchor1\",\"liveUrlList\":[{\"name\":\"sd\",\"hlsUrl\":\"file:///live.m3u8\"},{\"name\":\"hd\",\"flvUrl\":\"file:///live.flv\"}]},"
                + "\"tvStarModel\":{\"companyName\":\"Anchor Co\",\"houseId\":\"8801\"}}");
        // One incoming message file in the topic's folder; the viewer's message is later expected
        // in the same folder.
        File msgs = new File(dir, "powermsg/t101");
        msgs.mkdirs();
        Files.write(new File(msgs, "1.json").toPath(), "{\"type\":101,\"from\":\"buyer2\",\"text\":\"how much?\"}".getBytes(StandardCharsets.UTF_8));
        HomeActivity home = AppStart.signIn("buyer1");
        Navn.from(home).to(Uri.parse("https://live.m.1688.com/page/playview.html?liveId=101&hostId=201"));
        final Activity room = AppStart.waitForNext();
        assertEquals(LiveVideoActivity.class, room.getClass());
        final View frames = room.findViewById(R.id.taolive_frame_container);
        // A chat line is expected as sender, space, colon, space, text.
        assertTrue("no chat", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(frames, new ArrayList<String>()).contains("buyer2 : how much?");
            }
        }));
        String shown = texts(frames, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("Anchor Co"));

        // the viewer's own message goes to the room's topic and shows in the chat
        ((EditText) room.findViewById(R.id.taolive_msg_editor)).setText("is it cotton?");
        room.findViewById(R.id.taolive_msg_action_btn).performClick();
        assertTrue("not echoed", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(frames, new ArrayList<String>()).contains("buyer1 : is it cotton?");
            }
        }));
        String kept = "";
        // Every file in the folder is read, so the check doesn't depend on the file name the sent
        // message got.
        for (File f : msgs.listFiles()) {
            kept += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(kept, kept.contains("\"text\":\"is it cotton?\""));
        // Checked against the texts taken before sending, so the status with houseId 8801 was
        // already shown then.
        assertTrue(shown, shown.contains("直播中 ID8801"));
        assertEquals("7", ((TextView) room.findViewById(R.id.taolive_product_switch_num)).getText().toString());

        // of the room's streams the flv one plays (the first has only an hls address, which the player here can't open)
        TaoLiveVideoView video = find(room.getWindow().getDecorView(), TaoLiveVideoView.class);
        ((TextureView) video.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // No real surface exists here, so the TextureView's listener is given one by hand; idling
        // the main looper then runs the queued playback steps before isPlaying is read.
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        // The offer list is answered only now, before the click that requests it.
        AppStart.answer(dir, "mtop.alibaba.wireless.live.queryLiveOfferList", "{\"resultModel\":[{\"offerId\":5001,"
                + "\"subject\":\"Linen shirt\",\"minPrice\":\"39.00\",\"index\":\"1\"}]}");
        room.findViewById(R.id.taolive_product_switch_btn_all).performClick();
        assertTrue("no goods", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The goods appear in a popup window, so popupTexts is used; the price is expected
                // with a yen prefix.
                return popupTexts().contains("Linen shirt") && popupTexts().contains("¥39.00");
            }
        }));
        String requests = AppStart.requests(dir);
        assertTrue(requests, requests.contains("\"api\":\"mtop.1688.wbc.wirelessliveservice.getlivefeed\""));
        // The feed request must carry the liveId from the link as feedId.
        assertTrue(requests, requests.contains("\"feedId\":\"101\""));
        assertTrue(requests, requests.contains("\"api\":\"mtop.alibaba.wireless.live.queryLiveOfferList\""));
    }

}
