package com.alibaba.wireless.wangwang.ui2.home;

import static com.alibaba.wireless.wangwang.ui2.home.WWHomeActivityTest.openChatHome;
import static com.alibaba.wireless.wangwang.ui2.home.WWHomeActivityTest.pumpUntil;
import static com.alibaba.wireless.wangwang.ui2.home.WWHomeActivityTest.row;
import static com.alibaba.wireless.wangwang.ui2.home.WWHomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.msg.activity.MessageActivity;
import com.alibaba.wireless.wangwang.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J22 message channels on the chat home from the start: signed in, the chat home's message tab lists, once the chat
 * module signed in to IM, the channels that the server answers for the user, with their latest message and unread count;
 * a channel's row opens its messages, which marks it read.
 * (A class of its own: the IM SDK keeps its signed-in account in statics, so one chat-home start a JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class WWHomeChannelsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void theChatHomeListsTheMessageChannelsTheServerAnswers() throws Exception {
        File im = tmp.newFolder("im");
        final File mtop = tmp.newFolder("mtop");
        AppStart.answer(mtop, "mtop.ali.Channel.getAllChannelDefines", "{\"result\":[{\"channelDefineId\":\"sys\","
                + "\"channelDefineName\":\"系统消息\",\"storeType\":\"NONE\",\"notifyType\":\"NOTIFY\",\"extra\":{\"display_mode\":\"number\"}}]}");
        AppStart.answer(mtop, "mtop.ali.Channel.getAllChannels",
                "{\"result\":[{\"channelId\":\"sys\",\"channelName\":\"系统消息\",\"unreadCount\":2,\"message\":{\"messageId\":12,"
                        + "\"channelId\":\"sys\",\"title\":\"到货通知\",\"content\":\"您关注的商品到货了\",\"timeModified\":1700000000000}}]}");
        final View list = openChatHome(im, mtop);
        pumpUntil(im, new Callable<Boolean>() {
            public Boolean call() {
                return texts(list).contains("到货通知|");
            }
        });
        String shown = texts(list);
        assertTrue(shown, shown.matches(".*" + row("系统消息", "2", "到货通知") + ".*"));
        String log = AppStart.requests(mtop);
        assertTrue(log, log.contains("\"api\":\"mtop.ali.Channel.getAllChannels\"") && log.contains("\"userId\""));

        // the channel's row opens the channel's messages, which the server answers
        AppStart.answer(mtop, "mtop.ali.Channel.getAllMessagesOfChannel", "{\"result\":[{\"messageId\":12,\"channelId\":\"sys\","
                + "\"title\":\"到货通知\",\"content\":\"您关注的商品到货了\",\"timeModified\":1700000000000}]}");
        ((View) list.findViewById(R.id.ww_conversation_content).getParent()).performClick();
        final Activity channel = AppStart.waitForNext();
        assertEquals(MessageActivity.class, channel.getClass());
        assertEquals("sys", channel.getIntent().getStringExtra("key_systemmsg_id"));
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(channel.getWindow().getDecorView()).contains("您关注的商品到货了|");
            }
        }));

        // opening the channel marked it read: the server is told, and back on the chat home its count is gone
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(mtop).contains("mtop.ali.Channel.updateMessagesReadStatusOfChannel");
            }
        }));
        channel.finish();
        pumpUntil(im, new Callable<Boolean>() {
            public Boolean call() {
                return !texts(list).matches(".*" + row("系统消息", "2", "到货通知") + ".*");
            }
        });
        shown = texts(list);
        assertTrue(shown, shown.matches(".*[^|]*\\|系统消息\\|到货通知\\|.*"));
    }
}
