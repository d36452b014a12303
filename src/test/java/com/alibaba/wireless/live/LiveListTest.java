package com.alibaba.wireless.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.live.business.player.LiveListActivity;
import com.alibaba.wireless.microsupply.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J23 live list: the list, started by the live interceptor's action, shows the lives the server answers; a preview's
 * reminder reaches the server and the button then says so; a live's row opens its play page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void liveListShowsTheServersLivesAndTheReminderReachesTheServer() throws Exception {
        File dir = tmp.getRoot();
        AppStart.server(dir);
        // the device is on Wi-Fi
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppStart.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        AppStart.answer(dir, "mtop.1688.wbc.wirelessliveservice.querynativefeedlist", "{\"feedList\":["
                + "{\"id\":\"f1\",\"feedId\":\"301\",\"userId\":\"401\",\"status\":2,\"title\":\"Live now\",\"firstName\":\"Ann\"},"
                + "{\"id\":\"f2\",\"feedId\":\"302\",\"userId\":\"402\",\"status\":1,\"title\":\"Tomorrow's show\","
                + "\"firstName\":\"Bo\",\"bizType\":\"bo1\",\"channelId\":\"c9\",\"startTime\":1900000000000}]}");
        AppStart.answer(dir, "mtop.ali.subscribe.addWSubBuyMsg", "{\"result\":\"success\"}");
        AppStart.signIn("buyer1");
        // the live interceptor's action: the list's own link goes home, as the route table redirects it from 3.1.2 on
        final Activity list = AppStart.start(new android.content.Intent("android.intent.action.alibaba.livelist")
                .setPackage(AppStart.app().getPackageName()));
        assertEquals(LiveListActivity.class, list.getClass());
        final View root = list.getWindow().getDecorView();
        boolean shownLives = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LiveRoomTest.texts(root, new ArrayList<String>()).contains("Tomorrow's show");
            }
        });
        assertTrue(LiveRoomTest.texts(root, new ArrayList<String>()).toString(), shownLives);
        List<String> shown = LiveRoomTest.texts(root, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Live now"));
        assertTrue(shown.toString(), shown.contains("提醒我"));

        final View remind = root.findViewById(R.id.live_remind_me);
        remind.performClick();
        boolean subscribed = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已订阅".equals(((TextView) root.findViewById(R.id.live_remind_me)).getText().toString());
            }
        });
        assertTrue(AppStart.requests(dir) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), subscribed);
        String requests = AppStart.requests(dir);
        assertTrue(requests, requests.contains("\"api\":\"mtop.1688.wbc.wirelessliveservice.querynativefeedlist\""));
        assertTrue(requests, requests.contains("\"api\":\"mtop.ali.subscribe.addWSubBuyMsg\""));
        assertTrue(requests, requests.contains("\"subjectId\":\"f2\""));

        // tapping the live that is on opens its play page: the list goes through Nav, whose route table has no
        // native route for it (the live room's route is Navn's), so the web container opens it
        View row = find(root, "Live now");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.settle();
        android.content.Intent page = AppStart.nextStarted();
        assertEquals("com.alibaba.wirless.action.windvane", page.getAction());
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").endsWith("/page/playview.html?hostId=401&liveId=301&living=true"));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
