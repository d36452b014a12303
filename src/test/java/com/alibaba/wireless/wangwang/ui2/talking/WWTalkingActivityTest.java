package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.helper.WXHelper;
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
 * J21 chat from the start: signed in through the sign-in stand-in, a chat link (WXHelper, through Nav) opens the
 * conversation, and the chat module signs in to the IM server stand-in as the signed-in user; in the conversation a
 * typed text is sent through the SDK and shows, an empty one is not sent, and opened again it shows what was said.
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
    public void aChatLinkOpensTheConversationAndTheAppSignsInToIm() throws Exception {
        im = tmp.newFolder("im");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer9");

        // a chat link, as the offer and order pages build it, goes through Nav's route table to the chat screen
        WXHelper.startWWTalkingPage("seller1", null);
        final Activity talking = AppStart.waitForNext();
        assertEquals(WWTalkingActivity.class, talking.getClass());
        assertEquals("cnalichnseller1", talking.getIntent().getStringExtra("conversationId"));
        assertTrue(texts(talking.findViewById(R.id.title_view)), texts(talking.findViewById(R.id.title_view)).contains("seller1|"));
        // the chat module starts with the screen and signs in to IM as the signed-in user
        final File log = new File(im, "requests.log");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return read(log).contains("cnalichnbuyer9 ");
            }
        });
        for (String line : read(log).split("\n")) {
            assertTrue(line, line.startsWith("cnalichnbuyer9 "));
        }
        // the SDK's login is done, not timed out while the push service and the IM server answered
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });

        // opened again, now that the IM account exists (the first screen made its conversation before the login had
        // made the account, so it has none): an empty text is not sent; a typed one is sent through the SDK and shows
        talking.finish();
        WXHelper.startWWTalkingPage("seller1", null);
        final Activity chat = AppStart.waitForNext();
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

        // the conversation opened again shows what was said
        chat.finish();
        WXHelper.startWWTalkingPage("seller1", null);
        final Activity again = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(again.findViewById(R.id.middle_view)).contains("hello seller|");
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
}
