package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivityTest;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J21 contacts from the start: signed in, a chat link starts the IM login; the friend's detail (opened as the chat
 * opens it) shows the company that the server answers, leads to the remark screen and deletes the friend; the add
 * screen finds a user of the IM server and adds them from their detail. Each change is in the next contact list that
 * the app's contact service syncs from the IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReMarkModifyActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;
    private File mtop;
    private final AtomicInteger syncs = new AtomicInteger();
    private int syncsAsked;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    /** Signs buyer9 in with the IM server holding contacts, opens a chat (which starts the IM login) and waits for it. */
    private Activity startIm(String contacts) throws Exception {
        im = tmp.newFolder("im");
        Files.write(new File(im, "contacts.json").toPath(), contacts.getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        mtop = tmp.newFolder("mtop");
        AppStart.server(mtop);
        AppStart.signIn("buyer9");
        WXHelper.startWWTalkingPage("seller1", null);
        Activity talking = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });
        EventBus.getDefault().register(this);
        return talking;
    }

    @Test
    public void aFriendsDetailShowsTheCompanyAndChangesTheRemarkDeletesAndAdds() throws Exception {
        Activity talking = startIm("[{\"contactId\":\"cnalichnseller1\",\"nickName\":\"Seller\",\"groupId\":0},"
                + "{\"contactId\":\"cnalichnseller3\",\"nickName\":\"Third\",\"groupId\":0}]");
        AppStart.answer(mtop, "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo", "{\"dataModel\":{\"companyName\":"
                + "\"Yiwu Toys Co.\",\"companyAddress\":\"Yiwu, Zhejiang\",\"telephoneNumber\":\"0579-8512345\","
                + "\"isTP\":\"true\",\"superSeller\":\"false\",\"winportUrl\":\"\"}}");
        // the contact list as the contact screens load it: synced from the IM server
        assertEquals("Seller", synced("cnalichnseller1").getNickName());

        // the friend's detail, opened as the chat opens it, shows the company that the server answers for them
        WWNavUtil.startActivityToUserInfo(talking, "cnalichnseller1");
        final Activity detail = AppStart.waitForNext();
        assertEquals(FriendDetailActivity.class, detail.getClass());
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(detail.getWindow().getDecorView()).contains("Yiwu Toys Co.|");
            }
        });
        assertTrue(WWTalkingActivityTest.texts(detail.getWindow().getDecorView()).contains("0579-8512345|"));
        assertTrue(AppStart.requests(mtop).contains("cnalichnseller1"));

        // a remark saved on the remark screen
        detail.findViewById(R.id.wave_friend_des_name).performClick();
        Activity remark = AppStart.waitForNext();
        assertEquals(ReMarkModifyActivity.class, remark.getClass());
        ((EditText) remark.findViewById(R.id.wave_detail_edittext)).setText("Mr. Li");
        remark.findViewById(R.id.wave_detail_save).performClick();
        assertTrue(remark.isFinishing());
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return read(new File(im, "requests.log")).contains("Mr. Li");
            }
        });
        assertEquals("Mr. Li", synced("cnalichnseller1").getNickName());

        // deleted from the detail: no longer a friend in the next list
        detail.findViewById(R.id.wave_friend_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_sure).performClick();
        assertTrue(detail.isFinishing());
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ContactService.getInstance().isFriend("cnalichnseller1");
            }
        });
        assertEquals("Third", synced("cnalichnseller3").getNickName());
        assertFalse(ContactService.getInstance().isFriend("cnalichnseller1"));

        // the add screen finds a user of the IM server (its profile lookup), whose detail adds them
        ShadowInetIO.serveHttp();
        Files.write(new File(im, "users.json").toPath(),
                "[{\"user_nick\":\"cnalichnseller2\",\"name\":\"Seller Two\",\"avatar\":\"\"}]".getBytes(StandardCharsets.UTF_8));
        WWNavUtil.startActivityToAddFriend(talking, "", null);
        Activity add = AppStart.waitForNext();
        assertEquals(AddFriendActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.wave_addfriend__edittext)).setText("seller2");
        add.findViewById(R.id.wave_addfriend_save).performClick();
        Activity stranger = AppStart.waitForNext();
        assertEquals(FriendDetailActivity.class, stranger.getClass());
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.wave_add_friend).getVisibility());
        stranger.findViewById(R.id.wave_add_friend).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return read(new File(im, "requests.log")).contains("0x" + Integer.toHexString(ImReqAddcontactNew.CMD_ID));
            }
        });
        assertNotNull(synced("cnalichnseller2"));
        assertTrue(ContactService.getInstance().isFriend("cnalichnseller2"));
    }

    @Subscribe
    public void onEvent(ContactChangeEvent event) {
        if (event.shouldMonitor()) {
            syncs.incrementAndGet();
        }
    }

    /** The contact of this id in the contact list, once the contact service synced it again from the IM server. */
    private UserModel synced(String id) throws Exception {
        // each sync the test asks for ends with one such event
        final int asked = ++syncsAsked;
        ContactService.getInstance().refreshContactList(true);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return syncs.get() >= asked;
            }
        });
        return ContactService.getInstance().getUserByUserId(id);
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private void pumpUntil(final Callable<Boolean> condition) throws Exception {
        boolean done = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                AppStart.otherProcessServices();
                AppStart.settle();
                return condition.call();
            }
        });
        assertTrue("timed out; the IM server had: " + read(new File(im, "requests.log")), done);
    }
}
