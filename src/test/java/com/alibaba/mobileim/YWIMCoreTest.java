package com.alibaba.mobileim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.channel.util.HandlerInstance;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.CardMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.login4android.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Login, messages, contacts and tribes through the IM SDK's entry points (YWAPI, the core's
 * login, conversation, contact and tribe services); the IM transport is the ShadowInetIO
 * stand-in, the signed-in account the sign-in stand-in's session.
 */
@RunWith(RobolectricTestRunner.class)
public class YWIMCoreTest {
    private static final String APP_KEY = "24788012";
    /**
     * The assertions show this prefix added in front of every user id on the wire, so "buyer3"
     * travels as "cnalichnbuyer3".
     */
    private static final String PREFIX = "cnalichn";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because the static pump builds it. setUp clears it, so each test builds its own
     * service on that test's first start intent.
     */
    private static ServiceController<TCMSService> tcms;
    /**
     * Never reset, so each onStartCommand across all tests gets a larger id than the one before.
     */
    private static int startId;
    private File dir;
    /**
     * Set by login or directly by a test; tests that use it without either leave it unset.
     */
    private YWIMCore core;

    @Before
    public void setUp() throws Exception {
        tcms = null;
        dir = tmp.newFolder("im");
        // Points the shadowed transport at this test's folder so no two tests share requests or
        // server files.
        System.setProperty(ShadowInetIO.DIR_PROPERTY, dir.getPath());
        Application app = RuntimeEnvironment.getApplication();
        YWAPI.aliInit(app, APP_KEY, PREFIX);
    }

    @After
    public void tearDown() {
        // Cleared so the folder, deleted after the test, is not used by later code in the same
        // JVM.
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    /** Signs the user in (sign-in session) and logs the IM core in with the session's token. */
    private Result login(String nick) throws Exception {
        // For "buyer1" the session gets sid "sid-buyer1", the value "226" ("22" plus the nick's 6
        // characters) and token "token-buyer1"; the token must equal the one passed at login
        // below.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .createSession("sid-" + nick, "ecode", nick, "22" + nick.length(), "token-" + nick, null);
        YWIMKit kit = YWAPI.getIMKitInstance(nick, APP_KEY);
        core = kit.getIMCore();
        YWLoginParam param = YWLoginParam.createLoginParam(nick, "token-" + nick);
        // Marks the password as a token, matching the session created above.
        param.setPwdType(YWPwdType.havana_token);
        Result result = new Result();
        core.getLoginService().login(param, result);
        // Blocks while pumping until the login callback fires or 10 s pass; error stays null
        // unless onError was called.
        return result.await();
    }

    @Test
    public void loginOfSignedInAccountSucceeds() throws Exception {
        Result result = login("buyer1");
        assertEquals(null, result.error);
        assertEquals(YWLoginState.success, core.getLoginState());
    }

    @Test
    public void loginWithoutAccountIsRefused() throws Exception {
        YWIMCore core = YWAPI.createIMCore("buyer2", APP_KEY);
        Result result = new Result();
        // The empty user id is the only difference from a normal login; the refusal is expected as
        // error code 6.
        core.getLoginService().login(YWLoginParam.createLoginParam("", "token"), result);
        result.await();
        assertEquals(Integer.valueOf(6), result.code);
    }

    @Test
    public void textIsSentAndStoredAndIncomingMessageRaisesUnread() throws Exception {
        assertEquals(null, login("buyer3").error);
        final IYWConversationService conversations = core.getConversationService();
        // The peer is given without the prefix; the request check below expects "cnalichnseller1"
        // as target.
        YWConversation conversation = conversations.getConversationCreater().createConversationIfNotExist("seller1", APP_KEY);
        YWMessage message = YWMessageChannel.createTextMessage("hello seller");
        Result sent = new Result();
        conversation.getMessageSender().sendMessage(message, 120, sent);
        assertEquals(null, sent.await().error);

        String sendRequest = null;
        // Each requests.log line starts with the prefixed account, a space, "0x" plus the command
        // id in hex and a space. The loop keeps the last matching line, so a resent message would
        // be the one checked.
        for (String line : read(new File(dir, "requests.log")).split("\n")) {
            if (line.startsWith("cnalichnbuyer3 0x" + Integer.toHexString(ImReqSendimmessage.CMD_ID) + " ")) {
                sendRequest = line;
            }
        }
        // If no line matched, sendRequest is null and this line fails the test with a
        // NullPointerException.
        assertTrue(sendRequest.contains("\"targetId\":\"cnalichnseller1\"") && sendRequest.contains("\"message\":[\"hello seller\"]"));
        assertEquals(YWMessageType.SendState.sended, message.getHasSend());
        // Index 0 is expected to be the conversation just written to, with the sent text as its
        // latest content.
        YWConversation latest = conversations.getConversationList().get(0);
        assertEquals(conversation.getConversationId(), latest.getConversationId());
        assertEquals("hello seller", latest.getLatestContent());
        // the SDK writes the store on its database thread: let the writes queued by the send run first
        shadowOf(HandlerInstance.getInstance().getLooper()).idle();
        // Loads at most 20 stored messages of the prefixed account; exactly one is expected, since
        // this folder and account start empty.
        java.util.List<Message> stored = new MessageLoader(RuntimeEnvironment.getApplication(), "cnalichnbuyer3").loadMessages(20);
        assertEquals(1, stored.size());
        assertEquals("hello seller", stored.get(0).getContent());
        assertEquals(conversation.getConversationId(), stored.get(0).getConversationId());

        // A file in inbox acts as a message pushed by the server, with a prefixed sender id.
        write(new File(dir, "inbox/001.json"), "{\"from\":\"cnalichnseller2\",\"nick\":\"Seller Two\",\"text\":\"new goods today\"}");
        // The push arrives asynchronously, so the loop pumps until the conversation shows the new
        // text rather than checking once.
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                YWConversation c = conversations.getConversationByUserId("seller2", APP_KEY);
                return c != null && "new goods today".equals(c.getLatestContent());
            }
        });
        assertEquals(1, conversations.getConversationByUserId("seller2", APP_KEY).getUnreadCount());
        assertEquals(1, conversations.getAllUnreadCount());
    }

    @Test
    public void contactsAndTribesOfTheServerAreListed() throws Exception {
        // Both files are written before login so the transport can answer the sync calls that
        // follow from them.
        write(new File(dir, "contacts.json"), "[{\"contactId\":\"cnalichnseller1\",\"nickName\":\"Seller One\",\"groupId\":0}]");
        write(new File(dir, "tribes.json"), "[{\"tid\":1001,\"name\":\"Wholesale group\",\"icon\":\"\","
                + "\"members\":[{\"uid\":\"cnalichnbuyer4\",\"nick\":\"buyer4\",\"role\":\"normal\"}]}]");
        assertEquals(null, login("buyer4").error);

        Result synced = new Result();
        core.getContactService().syncContacts(synced);
        assertEquals(null, synced.await().error);
        java.util.List<IYWDBContact> contacts = core.getContactService().getContactsFromCache();
        assertEquals(1, contacts.size());
        // The prefixed server id "cnalichnseller1" comes back as "seller1".
        assertEquals("seller1", contacts.get(0).getUserId());
        assertEquals("Seller One", contacts.get(0).getShowName());

        Result tribes = new Result();
        core.getTribeService().getAllTribesFromServer(tribes);
        assertEquals(null, tribes.await().error);
        java.util.List<YWTribe> list = core.getTribeService().getAllTribes();
        assertEquals(1, list.size());
        // The tid 1001 from tribes.json becomes the tribe id as a long.
        assertEquals(1001L, list.get(0).getTribeId());
        assertEquals("Wholesale group", list.get(0).getTribeName());
    }

    private static String read(File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String text) throws Exception {
        // Creates missing parent folders such as inbox before writing.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void pumpUntil(Callable<Boolean> done) throws Exception {
        // The deadline is 10 000 ms from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                // Failing with AssertionError stops the test even when the condition never comes
                // true.
                throw new AssertionError("timed out");
            }
            pump();
            // The short sleep gives threads other than the main looper, such as the transport's,
            // time to deliver.
            Thread.sleep(20);
        }
    }

    /**
     * Plays the system's part for the push service the IM login asks for its channel: started
     * TCMSService intents go to the service; then the main looper runs.
     */
    private static void pump() {
        Intent it;
        // Drains every started-service intent, so intents for services other than TCMSService are
        // consumed and dropped.
        while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (it.getComponent() != null && TCMSService.class.getName().equals(it.getComponent().getClassName())) {
                // the service runs in a process of its own on a device, so the context it keeps is not the app's:
                // its callbacks run here without idling the looper, and the app's context is given back after each
                if (tcms == null) {
                    tcms = Robolectric.buildService(TCMSService.class, it);
                    tcms.get().onCreate();
                    SysUtil.setApplication(RuntimeEnvironment.getApplication());
                }
                // Each start intent is delivered to the one service instance built for this test.
                tcms.get().onStartCommand(it, 0, ++startId);
                SysUtil.setApplication(RuntimeEnvironment.getApplication());
            }
        }
        // Runs the main looper only after the service has handled every pending start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records the outcome of one asynchronous SDK call; success and failure both set done, which
     * await waits on.
     */
    static class Result implements IWxCallback {
        /**
         * These fields are volatile because the callbacks may be made from threads other than the
         * one polling them.
         */
        volatile boolean done;
        volatile Integer code;
        volatile String error;

        @Override
        public void onSuccess(Object... result) {
            done = true;
        }

        @Override
        public void onError(int c, String info) {
            code = c;
            // For example, code 0 with info "upload failed" gives "0 upload failed", the text the
            // log-upload test expects.
            error = c + " " + info;
            done = true;
        }

        @Override
        public void onProgress(int progress) {
        }

        /**
         * Returns this, so a call and its checks can be chained as result.await().error.
         */
        Result await() throws Exception {
            pumpUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return done;
                }
            });
            return this;
        }
    }

    @Test
    public void crashInfoOfTheIMChannelIsKeptInsideTheApp() throws Exception {
        // The IM channel is set up as part of login, so login comes first.
        assertEquals(null, login("buyer5").error);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // the IM channel is set up (it listens for its package being replaced) ...
        assertTrue(app.hasReceiverForIntent(new Intent("android.intent.action.PACKAGE_REPLACED", Uri.parse("package:com.alibaba.mobileim"))));
        // ... and the crash info it counts travels inside the app only, not as a broadcast of the system
        assertFalse(app.hasReceiverForIntent(new Intent("com.alibaba.mobileim.crash_info")));
    }

    @Test
    public void aFailedLogUploadKeepsTheLogs() throws Exception {
        // No login: the kit's core is enough for the debug tool service.
        core = ((YWIMKit) YWAPI.getIMKitInstance("buyer6", APP_KEY)).getIMCore();
        // The log is placed where the SDK keeps its logs, so the upload would pick it up.
        File log = new File(SysUtil.getLogPath(), "im.log");
        write(log, "a log line");
        // no upload target is set, so the upload fails
        Result result = new Result();
        core.getDebugToolService().uploadIMLog("buyer6", result);
        // The error text is the code and the info joined by a space.
        assertEquals("0 upload failed", result.await().error);
        // The log file must still exist after the failure.
        assertTrue(log.exists());
    }

    @Test
    public void aStoredCardMessageKeepsItsCardWhenSavedAgain() throws Exception {
        YWMessage card = YWMessageChannel.createCardMessage("card1", "Seller One's card", "", "http://img/1.png", "http://img/head.png", 0);
        // The columns and values the message would be stored with.
        ContentValues stored = ((CardMessage) card).getContentValues();
        // the row as the database gives it back (booleans as 1 or 0)
        String[] columns = stored.keySet().toArray(new String[0]);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Object v = stored.get(columns[i]);
            // Booleans become 1 or 0, so true is stored as 1; every other value is copied as is.
            row[i] = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        cursor.moveToFirst();
        // Builds the message from the cursor row, the way a load from the database would.
        CardMessage loaded = new CardMessage(cursor);
        assertEquals("card1", loaded.getCardID());
        assertEquals("Seller One's card", loaded.getCardMessage());
        // saved again, e.g. once read: the stored card stays
        loaded.setHasRead(YWMessageType.ReadState.read);
        // The content column written after the read-state change must equal the original one.
        assertEquals(stored.getAsString("content"), loaded.getContentValues().getAsString("content"));
    }

    @Test
    public void customViewConversationsHaveTheIdentityTheyWereMadeWith() throws Exception {
        assertEquals(null, login("buyer5").error);
        // Two identities show that each update makes a conversation of its own rather than one
        // overwriting the other.
        for (String identity : new String[] {"shop1", "shop2"}) {
            YWCustomConversationUpdateModel update = new YWCustomConversationUpdateModel();
            update.setIdentity(identity);
            update.setContent("news of " + identity);
            assertTrue(core.getWxAccount().getConversationManager().updateCustomViewConversation(update));
        }
        // One pump lets the work queued by the updates run before the conversations are looked up.
        pump();
        for (String identity : new String[] {"shop1", "shop2"}) {
            // The conversation id is the fixed prefix plus the identity, for example
            // "custom_view_conversationshop1".
            YWConversation c = core.getWxAccount().getConversationManager().getConversation("custom_view_conversation" + identity);
            assertEquals(identity, ((YWCustomConversationBody) c.getConversationBody()).getIdentity());
        }
    }
}
