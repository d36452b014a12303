package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * J21 groups from the start: signed in (the chat module, started with the app, signs in to IM), the group link handed
 * to the launcher opens the group's detail with what the IM server holds of it (name, number, notice, members); quitting it there leaves it
 * on the server, so the detail opened again offers to join, and joining there puts the user back among its members.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeDetailActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void aGroupsLinkShowsTheGroupTheServerHoldsAndQuittingLeavesIt() throws Exception {
        im = tmp.newFolder("im");
        Files.write(new File(im, "tribes.json").toPath(), ("[{\"tid\":1001,\"name\":\"Wholesale group\",\"icon\":\"\","
                + "\"bulletin\":\"New goods on Mondays\",\"members\":[{\"uid\":\"cnalichnseller1\",\"nick\":\"Seller\","
                + "\"role\":\"host\"},{\"uid\":\"cnalichnbuyer9\",\"nick\":\"buyer9\",\"role\":\"normal\"}]}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer9").finish();

        // the group link handed to the launcher, before any chat screen: the route table opens the group's detail
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wangwang.m.1688.com/tribe/detail.html?id=1001")));
        final Activity detail = AppStart.waitForNext();
        assertEquals(TribeDetailActivity.class, detail.getClass());
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(detail.getWindow().getDecorView()).contains("共2人|");
            }
        });
        String shown = WWTalkingActivityTest.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Wholesale group|") && shown.contains("1001|") && shown.contains("New goods on Mondays|")
                && shown.contains("发消息|"));

        // quit there: the group's detail opened again offers to join, one member less
        detail.findViewById(R.id.wave_tribel_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_sure).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        Nav.from(null).to(Uri.parse("http://wangwang.m.1688.com/tribe/detail.html?id=1001"));
        final Activity again = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(again.getWindow().getDecorView()).contains("共1人|");
            }
        });
        assertTrue(WWTalkingActivityTest.texts(again.getWindow().getDecorView()).contains("加入群|"));

        // joined again there (the group asks no verification): the next detail lists the user among its members
        again.findViewById(R.id.wave_tribe_send_msg).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ReMarkModifyActivityTest.read(new File(im, "requests.log")).contains("joinTribe");
            }
        });
        Nav.from(null).to(Uri.parse("http://wangwang.m.1688.com/tribe/detail.html?id=1001"));
        final Activity joined = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(joined.getWindow().getDecorView()).contains("共2人|");
            }
        });
        assertTrue(WWTalkingActivityTest.texts(joined.getWindow().getDecorView()).contains("发消息|"));
    }

    @Test
    public void aGroupsDetailKeepsItsMessagesOnWhenTheServerSendsNoReceiveSetting() throws Exception {
        im = tmp.newFolder("im");
        Files.write(new File(im, "tribes.json").toPath(), ("[{\"tid\":1002,\"name\":\"Buyers\",\"icon\":\"\",\"members\":"
                + "[{\"uid\":\"cnalichnbuyer9\",\"nick\":\"buyer9\",\"role\":\"normal\"}]}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer9").finish();

        // the group's info carries no receive setting: the detail's mute switch stays off
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wangwang.m.1688.com/tribe/detail.html?id=1002")));
        final Activity detail = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(detail.getWindow().getDecorView()).contains("共1人|");
            }
        });
        ImageView mute = (ImageView) detail.findViewById(R.id.wave_tribe_msg_icon);
        assertEquals(R.drawable.wave_icon_kaiguan_closed, Shadows.shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    private void pumpUntil(Callable<Boolean> condition) throws Exception {
        ReMarkModifyActivityTest.pumpUntil(im, condition);
    }
}
