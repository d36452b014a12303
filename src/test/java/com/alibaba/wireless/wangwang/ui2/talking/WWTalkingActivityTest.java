package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * J21 chat from the start: signed in through the sign-in stand-in, the chat module (started with the app) signs in to
 * the IM server stand-in as the signed-in user; a supplier's shop's 旺旺 button opens the conversation, where on this
 * first opening a typed text is sent through the SDK and shows, an empty one is not sent, and a message of the
 * supplier that the IM server delivers shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WWTalkingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void theShopsChatButtonOpensTheConversationWhichSendsAndShowsAtOnce() throws Exception {
        im = tmp.newFolder("im");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        File mtop = tmp.newFolder("mtop");
        AppStart.server(mtop);
        AppStart.answer(mtop, "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":1,\"supplierList\":[{\"supplierLoginId\":\"seller1\",\"supplierName\":\"Shop A\",\"tagId\":0}]}");
        AppStart.answer(mtop, "mtop.alibaba.wireless.microsupply.supplier.detail",
                "{\"isLastPage\":true,\"supplierInfo\":{\"loginID\":\"seller1\",\"name\":\"Shop A Ltd\"},\"feedList\":[]}");
        HomeActivity home = AppStart.signIn("buyer9");

        // 关注 › 供应商 › the supplier's row › its shop › 旺旺: the conversation's first opening
        home.findViewById(com.alibaba.wireless.microsupply.R.id.v5_homebar_feed).performClick();
        AppStart.settle();
        home.findViewById(com.alibaba.wireless.microsupply.R.id.btn_tab_supplier).performClick();
        assertTrue(AppStart.waitFor(Views.shows(home, "Shop A")));
        Views.row(Views.find(home, "Shop A")).performClick();
        Activity shop = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(Views.shows(shop, "Shop A Ltd")));
        shop.findViewById(com.alibaba.wireless.microsupply.supplier.R.id.supplier_detail_ww).performClick();
        final Activity chat = AppStart.waitForNext();
        assertEquals(WWTalkingActivity.class, chat.getClass());
        assertEquals("cnalichnseller1", chat.getIntent().getStringExtra("conversationId"));
        // the chat module, started with the app, signs in to IM as the signed-in user
        final File log = new File(im, "requests.log");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });
        for (String line : read(log).split("\n")) {
            assertTrue(line, line.startsWith("cnalichnbuyer9 "));
        }

        // an empty text is not sent; a typed one is sent once through the SDK and shows
        final View send = chat.findViewById(R.id.talking_send_text);
        final EditText edit = (EditText) chat.findViewById(R.id.talking_edit_text);
        send.performClick();
        edit.setText("hello seller");
        send.performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return read(log).contains("\"message\":[\"hello seller\"]");
            }
        });
        assertEquals(1, read(log).split("\"message\":\\[").length - 1);
        assertEquals("", edit.getText().toString());
        final View messages = chat.findViewById(R.id.middle_view);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(messages).contains("hello seller|");
            }
        });

        // a message of the supplier that the IM server delivers shows in the open conversation
        new File(im, "inbox").mkdirs();
        Files.write(new File(im, "inbox/001.json").toPath(),
                "{\"from\":\"cnalichnseller1\",\"nick\":\"seller1\",\"text\":\"hello buyer\"}".getBytes(StandardCharsets.UTF_8));
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(messages).contains("hello buyer|");
            }
        });
    }

    /** The texts of the visible text views under view, in order, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private void pumpUntil(final Callable<Boolean> condition) throws Exception {
        boolean done = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                pump();
                return condition.call();
            }
        });
        assertTrue("timed out; the IM server had: " + read(new File(im, "requests.log")), done);
    }

    /** Starts the push service of the app's other process as Android does, then runs the main looper. */
    private void pump() {
        AppStart.otherProcessServices();
        AppStart.settle();
    }

    @Test
    public void aChatLinkWithAMemberCardShowsTheCard() throws Exception {
        im = tmp.newFolder("im");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        HomeActivity home = AppStart.signIn("buyer8");
        Nav.from(home).to(Uri.parse("http://wangwang.m.1688.com/talking.html?conversationId=cnalichnseller1&cardTitle=GoldMember&cardContent=TenPercentOff"));
        Activity chat = AppStart.waitForNext();
        assertEquals(WWTalkingActivity.class, chat.getClass());
        final View messages = chat.findViewById(R.id.middle_view);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(messages).contains("GoldMember|") && texts(messages).contains("TenPercentOff|");
            }
        });
    }
}
