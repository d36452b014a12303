package com.alibaba.wireless.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.wireless.db.DBDef;
import com.alibaba.wireless.db.DBException;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.msg.activity.MessageActivity;
import com.alibaba.wireless.msg.db.ChannelDefineTableDefinition;
import com.alibaba.wireless.msg.db.MessageTableDefinition;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.pull.GetAllChannelsResponse;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.ServicesTestEnv;
import com.alibaba.wireless.user.LoginStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static final String AUTHORITY = "com.alibaba.wireless.microsupply.common.db.DBProvider";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The app's database provider, with the message tables. */
    public static class AppDBProvider extends DBProvider {
        @Override
        public DBDef getDBDef() {
            DBDef def = new DBDef() {
            };
            def.setDB_NAME("msg_test.db");
            def.setDB_VERSION(1);
            def.setDB_PROVIDER("content://" + AUTHORITY);
            def.setDB_PROVIDER_AUTHORITY(AUTHORITY);
            return def;
        }
    }

    @Before
    public void setUp() throws Exception {
        ServicesTestEnv.start(folder.getRoot());
        LoginStorage.getInstance().setUserId("u1");
        DBProvider.init("content://" + AUTHORITY, AUTHORITY);
        try {
            DBRegistry.registerTable(ChannelDefineTableDefinition.getInstance(), AUTHORITY);
            DBRegistry.registerTable(MessageTableDefinition.getInstance(), AUTHORITY);
        } catch (DBException alreadyRegistered) {
            // the tables stay registered for the process
        }
        Robolectric.setupContentProvider(AppDBProvider.class, AUTHORITY);
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.Channel.getAllChannels",
                "{\"result\":[{\"channelId\":\"sys\",\"channelName\":\"系统消息\",\"unreadCount\":2,"
                        + "\"message\":{\"messageId\":12,\"channelId\":\"sys\",\"title\":\"到货通知\"}}]}");
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.Channel.getAllChannelDefines",
                "{\"result\":[{\"channelDefineId\":\"sys\",\"channelDefineName\":\"系统消息\",\"storeType\":\"NONE\",\"notifyType\":\"NOTIFY\"}]}");
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.Channel.getAllMessagesOfChannel",
                "{\"result\":[{\"messageId\":12,\"channelId\":\"sys\",\"title\":\"到货通知\",\"content\":\"您关注的商品到货了\",\"timeModified\":1700000000},"
                        + "{\"messageId\":11,\"channelId\":\"sys\",\"title\":\"上新通知\",\"content\":\"供应商上新了\",\"timeModified\":1690000000}]}");
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.Channel.updateMessagesReadStatusOfChannel", "{}");
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.message.removeMsgById", "{}");
    }

    @Test
    public void channelsAndMessagesOfAChannelFromTheServer() throws Exception {
        final List<AgooMessage>[] channels = new List[1];
        MessageCenterBO.instance().getAllChannelsFromRemote("u1", new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                channels[0] = ((GetAllChannelsResponse) result.getData()).getResult();
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return channels[0] != null;
            }
        }));
        assertEquals("系统消息", channels[0].get(0).getChannelName());

        // the channel definitions come from the server (off the main thread, as the app asks them)
        Thread t = new Thread() {
            public void run() {
                MessageCenterBO.instance().getAllChannelDefines(true);
            }
        };
        t.start();
        t.join(10000);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("key_systemmsg_id", "sys");
        intent.putExtra("key_systemmsg_name", "系统消息");
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertTrue(ServicesTestEnv.requests(folder.getRoot()), ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ServicesTestEnv.requests(folder.getRoot()).contains("getAllMessagesOfChannel")
                        && messageCount(activity) == 2;
            }
        }));

        MessageCenterBO.instance().updateMessagesReadStatusOfChannel("u1", "sys");
        SystemMessage first = new SystemMessage();
        first.setMessageId(12);
        List<SystemMessage> removed = new ArrayList<SystemMessage>();
        removed.add(first);
        MessageCenterBO.instance().removeMessageByIds("u1", removed);
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String log = ServicesTestEnv.requests(folder.getRoot());
                return log.contains("updateMessagesReadStatusOfChannel") && log.contains("removeMsgById");
            }
        }));
        String log = ServicesTestEnv.requests(folder.getRoot());
        assertTrue(log, log.contains("mtop.ali.Channel.getAllChannels") && log.contains("\"channelId\":\"sys\"")
                && log.contains("12"));
    }

    private static int messageCount(MessageActivity activity) {
        android.view.View view = activity.findViewById(com.alibaba.wireless.msg.R.id.common_ptr_listview);
        ListView listView = view instanceof ListView ? (ListView) view : null;
        if (listView == null && view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount() && listView == null; i++) {
                if (group.getChildAt(i) instanceof ListView) {
                    listView = (ListView) group.getChildAt(i);
                }
            }
        }
        if (listView == null || listView.getAdapter() == null) {
            return -1;
        }
        int count = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItem(i) instanceof SystemMessage) {
                count++;
            }
        }
        return count;
    }
}
