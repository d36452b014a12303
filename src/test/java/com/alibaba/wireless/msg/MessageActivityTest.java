/*
 * Robolectric test of a message channel screen. It registers answers for the channel definitions
 * and the channel's messages, signs in, and waits until the definitions request shows up in the
 * log. It then routes to the message list with the channel id and name as query parameters. The
 * list is read by flattening its visible text views into one '|'-separated string. The test ends
 * by removing a message through MessageCenterBO and checking the removal request in the log.
 */
package com.alibaba.wireless.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.msg.activity.MessageActivity;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * J22 message channels from the start: signed in, the app's init has fetched the channel definitions; the route
 * table's message list opens a channel, whose messages (its definition stores none on the device) come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aChannelShowsTheMessagesTheServerAnswers() throws Exception {
        // A subfolder of the temporary folder serves as the directory for the answers and the
        // request log.
        final File mtop = tmp.newFolder("mtop");
        AppStart.server(mtop);
        AppStart.answer(mtop, "mtop.ali.Channel.getAllChannelDefines",
                "{\"result\":[{\"channelDefineId\":\"sys\",\"channelDefineName\":\"系统消息\",\"storeType\":\"NONE\",\"notifyType\":\"NOTIFY\"}]}");
        // Message 12 has the later timeModified, and the test expects it to be listed before
        // message 11.
        AppStart.answer(mtop, "mtop.ali.Channel.getAllMessagesOfChannel",
                "{\"result\":[{\"messageId\":12,\"channelId\":\"sys\",\"title\":\"到货通知\",\"content\":\"您关注的商品到货了\",\"timeModified\":1700000000000},"
                        + "{\"messageId\":11,\"channelId\":\"sys\",\"title\":\"上新通知\",\"content\":\"供应商上新了\",\"timeModified\":1690000000000}]}");
        Activity home = AppStart.signIn("buyer1");
        // Waits until the definitions request appears in the log before routing to the channel.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(mtop).contains("getAllChannelDefines");
            }
        });

        // The channel id sys and the channel name are passed as query parameters on the route.
        Navn.from(home).to(Uri.parse("https://messagelist.m.1688.com?key_systemmsg_id=sys&key_systemmsg_name=%E7%B3%BB%E7%BB%9F%E6%B6%88%E6%81%AF"));
        final Activity channel = AppStart.waitForNext();
        assertEquals(MessageActivity.class, channel.getClass());
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the title of message 11, followed by its separator, is found in the
                // list.
                return texts(channel.findViewById(R.id.common_ptr_listview)).contains("上新通知|");
            }
        }));
        String list = texts(channel.findViewById(R.id.common_ptr_listview));
        // The newer message comes first: 到货通知 (1700000000000) must come before 上新通知
        // (1690000000000) in the flattened text.
        assertTrue(list, list.contains("您关注的商品到货了|") && list.indexOf("到货通知") < list.indexOf("上新通知"));
        assertTrue(texts(channel.getWindow().getDecorView()).contains("系统消息|"));
        String log = AppStart.requests(mtop);
        // The messages request asks for page 1 with 10 per page, and both numbers go out as
        // strings.
        assertTrue(log, log.contains("\"api\":\"mtop.ali.Channel.getAllMessagesOfChannel\"") && log.contains("\"channelId\":\"sys\"")
                && log.contains("\"pageNum\":\"1\"") && log.contains("\"pageSize\":\"10\""));

        // the channel stores nothing on the device: removing a message by its id asks the API that DeleteMessageByIdsRequest names
        SystemMessage message = new SystemMessage();
        message.setMessageId(12);
        // Removal is requested for the signed-in user's id with a one-element list holding message
        // 12.
        MessageCenterBO.instance().removeMessageByIds(LoginStorage.getInstance().getUserId(), Collections.singletonList(message));
        // removeMsgById also matches removeMsgByIds as a substring, so this poll passes for either
        // name. The exact API field is checked next.
        assertTrue(AppStart.waitFor(() -> AppStart.requests(mtop).contains("mtop.ali.message.removeMsgById")));
        log = AppStart.requests(mtop);
        assertTrue(log, log.contains("\"api\":\"mtop.ali.message.removeMsgByIds\""));
    }

    /** The texts of the visible text views under view, in order, each followed by '|'. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Visits a view before its children, so texts come out in depth-first layout order. A null or
     * non-VISIBLE view adds nothing and hides its subtree. Example: a visible TextView reading
     * 系统消息 inside a visible group adds 系统消息|.
     */
    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass is appended too, such as a button.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
