package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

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
 * J21 contacts from the start: signed in, a chat link starts the IM login; the friend's detail (opened as the chat
 * opens it) leads to the remark screen, the remark saved there goes to the IM server, and the next contact list that
 * the app's contact service syncs from the server shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReMarkModifyActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void aRemarkChangedOnTheFriendsDetailIsInTheNextContactList() throws Exception {
        im = tmp.newFolder("im");
        Files.write(new File(im, "contacts.json").toPath(),
                "[{\"contactId\":\"cnalichnseller1\",\"nickName\":\"Seller\",\"groupId\":0}]".getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer9");
        WXHelper.startWWTalkingPage("seller1", null);
        final Activity talking = AppStart.waitForNext();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });
        // the contact list as the contact screens load it: synced from the IM server
        assertSynced("Seller");

        WWNavUtil.startActivityToUserInfo(talking, "cnalichnseller1");
        Activity detail = AppStart.waitForNext();
        assertEquals(FriendDetailActivity.class, detail.getClass());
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

        assertSynced("Mr. Li");
    }

    /** seller1 has this name in the contact list once the contact service synced it again from the IM server. */
    private void assertSynced(final String name) throws Exception {
        ContactService.getInstance().refreshContactList(true);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                UserModel user = ContactService.getInstance().getUserByUserId("cnalichnseller1");
                return user != null && name.equals(user.getNickName());
            }
        });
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
