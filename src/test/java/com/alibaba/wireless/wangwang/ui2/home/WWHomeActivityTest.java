package com.alibaba.wireless.wangwang.ui2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * J21 chat home from the start: signed in, the route table's chat home link opens WWHomeActivity, whose message tab
 * lists, once the chat module signed in to IM, the conversations that the IM SDK holds, newest first, with their
 * unread counts; a row opens the conversation with the messages received before, oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class WWHomeActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void theChatHomeListsTheConversationsNewestFirstWithUnreadCountsAndOpensThem() throws Exception {
        File im = tmp.newFolder("im");
        long now = System.currentTimeMillis() / 1000;
        write(new File(im, "inbox/001.json"), "{\"from\":\"cnalichnseller1\",\"nick\":\"seller1\",\"text\":\"old goods\",\"time\":" + (now - 60) + "}");
        write(new File(im, "inbox/002.json"), "{\"from\":\"cnalichnseller2\",\"nick\":\"seller2\",\"text\":\"new goods\",\"time\":" + (now - 30) + "}");
        // a second message of the same sender in the same delivery
        write(new File(im, "inbox/003.json"), "{\"from\":\"cnalichnseller2\",\"nick\":\"seller2\",\"text\":\"newer goods\",\"time\":" + now + "}");
        final View list = openChatHome(im, tmp.newFolder("mtop"));
        pumpUntil(im, new Callable<Boolean>() {
            public Boolean call() {
                return texts(list).contains("old goods|") && texts(list).contains("newer goods|");
            }
        });
        String shown = texts(list);
        assertTrue(shown, shown.matches(".*" + row("seller2", "2", "newer goods") + row("seller1", "1", "old goods") + ".*"));
        // their notifications ring with the app's sound, copied from its assets to the cache
        assertTrue(new File(AppStart.app().getExternalCacheDir(), "sent.mp3").length() > 0);

        // one more message from seller1 raises its count and puts it first
        write(new File(im, "inbox/004.json"), "{\"from\":\"cnalichnseller1\",\"nick\":\"seller1\",\"text\":\"restocked\"}");
        pumpUntil(im, new Callable<Boolean>() {
            public Boolean call() {
                return texts(list).contains("restocked|");
            }
        });
        shown = texts(list);
        assertTrue(shown, shown.matches(".*" + row("seller1", "2", "restocked") + row("seller2", "2", "newer goods") + ".*"));

        // seller2's row opens its conversation with the two messages received before, oldest first; so does a second opening
        for (int opening = 1; opening <= 2; opening++) {
            Views.row(Views.find(list, "newer goods")).performClick();
            Activity chat = AppStart.waitForNext();
            assertEquals(WWTalkingActivity.class, chat.getClass());
            assertEquals("cnalichnseller2", chat.getIntent().getStringExtra("conversationId"));
            final View messages = chat.findViewById(R.id.middle_view);
            pumpUntil(im, new Callable<Boolean>() {
                public Boolean call() {
                    return texts(messages).contains("new goods|") && texts(messages).contains("newer goods|");
                }
            });
            shown = texts(messages);
            assertTrue(shown, shown.matches("(.*\\|)?new goods\\|(.*\\|)?newer goods\\|.*"));
            chat.finish();
            AppStart.settle();
        }
    }

    @Test
    public void myQrCodeTakesTheScannerToMyContactPage() throws Exception {
        File im = tmp.newFolder("im");
        final View list = openChatHome(im, tmp.newFolder("mtop"));
        // once the chat module signed in to IM (before, 我的二维码 asks for a sign-in)
        pumpUntil(im, new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore() != null && TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });

        // the chat home's 我的二维码: the QR code's text is the entry page, which leads to the user's contact page
        list.getRootView().findViewById(R.id.v5_common_more_btn_click_area).performClick();
        pickFromMenu("我的二维码");
        Activity qr = AppStart.waitForNext();
        assertEquals(QrActivity.class, qr.getClass());
        String code = ((AlibabaImageView) qr.findViewById(R.id.profile_qr)).getImageUrl();
        Uri text = Uri.parse(Uri.parse(code).getQueryParameter("text"));
        assertEquals(code, "http://wangwang.m.1688.com/contact/detail.html?id=cnalichnbuyer7", text.getQueryParameter("entry_url"));
    }

    /** Picks the item of this title in the popup menu that opened last. */
    public static void pickFromMenu(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (title.equals(String.valueOf(menu.getMenu().getItem(i).getTitle()))) {
                Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
    }

    /** Signs in and opens the chat home through the route table; its message tab's list. */
    static View openChatHome(File im, File mtop) {
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(mtop);
        Activity start = AppStart.signIn("buyer7");
        Nav.from(start).to(Uri.parse("http://wangwang.m.1688.com/mainActivity.html"));
        Activity home = AppStart.waitForNext();
        assertEquals(WWHomeActivity.class, home.getClass());
        return home.findViewById(R.id.ww_message_list);
    }

    /** A conversation row as texts() reads it: its time, name, unread count and last message. */
    static String row(String name, String unread, String content) {
        return "[^|]*\\|" + name + "\\|" + unread + "\\|" + content + "\\|";
    }

    /** The texts of the visible text views under view, in order, each followed by '|'. */
    static String texts(View view) {
        return WWTalkingActivityTest.texts(view);
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the app (the push service of its other process as Android starts it) until condition holds; its clock
     * goes on only once the IM login is done, so the login is not timed out while the IM stand-in answers.
     */
    static void pumpUntil(File im, final Callable<Boolean> condition) throws Exception {
        boolean done = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                AppStart.otherProcessServices();
                if (TSYKit.getInstance().getIMCore() != null
                        && TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
                return condition.call();
            }
        });
        File log = new File(im, "requests.log");
        assertTrue("timed out; the IM server had: " + (log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : ""), done);
    }
}
