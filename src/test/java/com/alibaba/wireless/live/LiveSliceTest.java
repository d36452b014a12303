package com.alibaba.wireless.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.live.business.player.LiveListActivity;
import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.live.business.slice.SliceActivity;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J23 replay slice: a slice's link opens the replay slice with its anchor; following the anchor reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSliceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void replaySliceShowsItsAnchorAndFollowReachesTheServer() throws Exception {
        File dir = tmp.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.live.shortvideoplayer", "{\"videoModel\":{\"playUrl\":\"file:///slice.mp4\"},"
                + "\"streamerModel\":{\"loginId\":\"anchor1\",\"companyName\":\"Anchor Co\",\"houseNo\":\"8801\"},"
                + "\"offerModel\":{\"id\":\"5001\",\"title\":\"Linen shirt\",\"price\":\"39.00\"},\"isFollow\":false}");
        AppStart.answer(dir, "mtop.1688.live.followservice.batchaddfollow", "{}");
        HomeActivity home = AppStart.signIn("buyer1");
        Navn.from(home).to(Uri.parse("http://slice.m.1688.com/slice.htm?streamerLoginId=anchor1&shortVideoId=v7"));
        final Activity slice = AppStart.waitForNext();
        assertEquals(SliceActivity.class, slice.getClass());
        final View root = slice.getWindow().getDecorView();
        assertTrue("no slice", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LiveRoomTest.texts(root, new ArrayList<String>()).contains("Anchor Co");
            }
        }));
        final View follow = root.findViewById(com.alibaba.wireless.livecore.R.id.taolive_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue("not followed", AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.getVisibility() == View.GONE;
            }
        }));
        String requests = AppStart.requests(dir);
        assertTrue(requests, requests.contains("\"shortVideoId\":\"v7\""));
        assertTrue(requests, requests.contains("\"api\":\"mtop.1688.live.followservice.batchaddfollow\""));
        assertTrue(requests, requests.contains("\"loginIds\":\"anchor1\""));
    }
}
