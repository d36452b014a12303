package com.alibaba.wireless.microsupply.business.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * J17: the route table's receiver URL opens the address book, which lists the server's addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addressBookListsTheServersAddresses() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList",
                "{\"last\":true,\"resultList\":[{\"addressId\":3,\"personalName\":\"Han Meimei\",\"mobileNO\":\"13800000000\","
                        + "\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"district\":\"Xihu\",\"addressDetail\":\"1 Lake Road\"}]}");
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("https://me.m.1688.com/wg/receiverHistory.htm"));
        Activity activity = Views.startNext();
        assertEquals(ReceiversActivity.class, activity.getClass());
        assertTrue(AppStart.waitFor(Views.shows(activity, "Han Meimei")));
        assertTrue(AppStart.waitFor(Views.shows(activity, "~ZhejiangHangzhouXihu1 Lake Road")));
        assertTrue(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList").call());
    }
}
