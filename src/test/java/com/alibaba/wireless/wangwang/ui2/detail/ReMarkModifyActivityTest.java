package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivityTest;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivityTest;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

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
 * J21 contacts from the start: signed in, the route table's chat home opens WWHomeActivity, whose contacts tab lists
 * the contacts that the IM server holds once the chat module signed in; a row opens the friend's detail, which shows
 * the company that the server answers, leads to the remark screen and deletes the friend; the chat home's 添加好友
 * opens the add screen, which finds a user of the IM server, whose detail adds them. Each change is in the next list
 * that the tab shows once the contact service synced it from the IM server (what the tab's pull does).
 */
@RunWith(RobolectricTestRunner.class)
public class ReMarkModifyActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File im;
    private final AtomicInteger syncs = new AtomicInteger();
    private int syncsAsked;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
    }

    @Test
    public void theContactListShowsTheServersContactsAndWhatTheirScreensChange() throws Exception {
        im = tmp.newFolder("im");
        write(new File(im, "contacts.json"), "[{\"contactId\":\"cnalichnseller1\",\"nickName\":\"Seller\",\"groupId\":0},"
                + "{\"contactId\":\"cnalichnseller3\",\"nickName\":\"Third\",\"groupId\":0}]");
        write(new File(im, "users.json"), "[{\"user_nick\":\"cnalichnseller2\",\"name\":\"Seller Two\",\"avatar\":\"\"}]");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, im.getPath());
        ShadowInetIO.serveHttp();
        File mtop = tmp.newFolder("mtop");
        AppStart.server(mtop);
        AppStart.answer(mtop, "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo", "{\"dataModel\":{\"companyName\":"
                + "\"Yiwu Toys Co.\",\"companyAddress\":\"Yiwu, Zhejiang\",\"telephoneNumber\":\"0579-8512345\","
                + "\"isTP\":\"true\",\"superSeller\":\"false\",\"winportUrl\":\"\"}}");
        Activity start = AppStart.signIn("buyer9");
        EventBus.getDefault().register(this);

        // the route table's chat home, its contacts tab: the contacts synced from the IM server (as its pull does)
        Nav.from(start).to(Uri.parse("http://wangwang.m.1688.com/mainActivity.html"));
        final Activity home = AppStart.waitForNext();
        assertEquals(WWHomeActivity.class, home.getClass());
        ((ViewPager) home.findViewById(R.id.ww_home_pager)).setCurrentItem(1);
        final AliRecyclerView list = (AliRecyclerView) home.findViewById(R.id.contacts_listview);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TSYKit.getInstance().getIMCore() != null && TSYKit.getInstance().getIMCore().getLoginState() == YWLoginState.success;
            }
        });
        // from here on, only the syncs that the test asks for end with such an event (before the login, the tab's own
        // load ended with one at once)
        syncs.set(0);
        String shown = listed(list);
        assertTrue(shown, shown.contains("Seller|") && shown.contains("Third|"));

        // a contact's row opens their detail, which shows the company that the server answers for them
        row(list, "Seller|").performClick();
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
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WWTalkingActivityTest.texts(detail.getWindow().getDecorView()).contains("Mr. Li|");
            }
        });
        assertTrue(listed(list), listed(list).contains("Mr. Li|"));

        // deleted on the detail
        detail.findViewById(R.id.wave_friend_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_sure).performClick();
        assertTrue(detail.isFinishing());
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ContactService.getInstance().isFriend("cnalichnseller1");
            }
        });

        // the chat home's 添加好友: the add screen finds a user of the IM server (its profile lookup), their detail adds them
        home.findViewById(R.id.v5_common_more_btn_click_area).performClick();
        WWHomeActivityTest.pickFromMenu("添加好友");
        Activity add = AppStart.waitForNext();
        assertEquals(AddFriendActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.wave_addfriend__edittext)).setText("seller2");
        add.findViewById(R.id.wave_addfriend_save).performClick();
        Activity stranger = AppStart.waitForNext();
        assertEquals(FriendDetailActivity.class, stranger.getClass());
        stranger.findViewById(R.id.wave_add_friend).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ContactService.getInstance().isFriend("cnalichnseller2");
            }
        });

        // the next list: the added contact (its nick once the IM server's profile of it is in), not the deleted one
        listed(list);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).contains("Seller Two|");
            }
        });
        shown = rows(list);
        assertTrue(shown, shown.contains("Third|") && !shown.contains("Mr. Li|"));
    }

    /** The contacts tab's rows once the contact service synced the list again from the IM server (the tab's pull). */
    private String listed(final AliRecyclerView list) throws Exception {
        // each sync asked for ends with one such event
        final int asked = ++syncsAsked;
        ContactService.getInstance().refreshContactList(true);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return syncs.get() >= asked;
            }
        });
        AppStart.settle();
        return rows(list);
    }

    /** The contacts tab's rows as they show now. */
    private static String rows(AliRecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.mRecyclerView.getAdapter().getItemCount(); i++) {
            rows.append(WWTalkingActivityTest.texts(row(list, i)));
        }
        return rows.toString();
    }

    /** The list's row at position, as the list binds it when it shows it. */
    @SuppressWarnings("unchecked")
    private static View row(AliRecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.mRecyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.mRecyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's row that shows text. */
    private static View row(AliRecyclerView list, String text) {
        for (int i = 0; i < list.mRecyclerView.getAdapter().getItemCount(); i++) {
            if (WWTalkingActivityTest.texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Subscribe
    public void onEvent(ContactChangeEvent event) {
        if (event.shouldMonitor()) {
            syncs.incrementAndGet();
        }
    }

    public static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private void pumpUntil(Callable<Boolean> condition) throws Exception {
        pumpUntil(im, condition);
    }

    /** Runs the app and the IM login's other process until the condition holds; a time-out shows the IM server's log. */
    public static void pumpUntil(File im, final Callable<Boolean> condition) throws Exception {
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
