/*
 * Tests the address book under Robolectric against a temporary-folder server: each test registers
 * canned answers with AppStart.answer, signs in and opens the book through Navn with the
 * receiver-history URL. The first test checks the listed address and the list request. The second
 * adds an address, refused at first and then completed with a region from the division screen,
 * edits the listed one and deletes it, checking each request in AppStart.requests. The division
 * screen's result is fed back by hand with receiveResult, and save confirms the save dialog for
 * both add and edit.
 */
package com.alibaba.wireless.microsupply.business.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.order.DivisionActivity;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J17: the route table's receiver URL opens the address book, which lists the server's addresses;
 * adding (with a region picked in the division screen), editing and deleting reach the server, and
 * an address whose recognized name or phone is missing is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversActivityTest {
    /**
     * Fresh per test; its root is the test's server directory.
     */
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
        Activity activity = AppStart.waitForNext();
        assertEquals(ReceiversActivity.class, activity.getClass());
        assertTrue(AppStart.waitFor(Views.shows(activity, "Han Meimei")));
        // The address line joins province, city, district and detail with no separator.
        assertTrue(AppStart.waitFor(Views.shows(activity, "~ZhejiangHangzhouXihu1 Lake Road")));
        assertTrue(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList").call());
    }

    @Test
    public void addsEditsAndDeletesAddresses() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList",
                "{\"last\":true,\"resultList\":[{\"addressId\":3,\"personalName\":\"Han Meimei\",\"mobileNO\":\"13800000000\",\"areaCode\":330106,"
                        + "\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"district\":\"Xihu\",\"addressDetail\":\"1 Lake Road\"}]}");
        // The recognize answer has an empty name and a three-digit phone, which the edit screen
        // must flag.
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.recognizeAddress",
                "{\"personalName\":\"\",\"mobileNO\":\"123\",\"addressDetail\":\"2 Hill Road\"}");
        // A province, city and district chain ending at district 330106, the code the add request
        // must carry.
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.getChinaDivision",
                "{\"childDivisionList\":[{\"divisionId\":330000,\"divisionName\":\"Zhejiang\",\"childDivisionList\":[{\"divisionId\":330100,"
                        + "\"parentId\":330000,\"divisionName\":\"Hangzhou\",\"childDivisionList\":[{\"divisionId\":330106,\"parentId\":330100,"
                        + "\"divisionName\":\"Xihu\",\"divisionZip\":\"310000\"}]}]}]}");
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.addReceiverAddress", "{\"addressId\":4}");
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.modifyReceiverAddress", "{}");
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress", "{}");
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("https://me.m.1688.com/wg/receiverHistory.htm"));
        Activity book = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(Views.shows(book, "Han Meimei")));

        // add: the recognized text lacks a name and a valid phone, so saving is refused
        book.findViewById(R.id.v5_common_more_btn).performClick();
        Activity add = AppStart.next();
        assertEquals(ReceiversEditActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.order_receiver_edit)).setText("2 Hill Road 123");
        add.findViewById(R.id.order_auto_identify).performClick();
        assertTrue(AppStart.waitFor(Views.shows(add, "请填写收件人")));
        assertTrue(Views.shows(add, "手机号码有误").call());
        // Saving with the flagged fields is refused by toast, and no add request goes out.
        save(add);
        assertEquals("请确认所有信息准确", ShadowToast.getTextOfLatestToast());
        assertFalse(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.addReceiverAddress").call());
        ((EditText) add.findViewById(R.id.order_receiver_name)).setText("Li Lei");
        ((EditText) add.findViewById(R.id.order_receiver_phone)).setText("13900000000");
        // the region comes from the division screen: province, city, district
        add.findViewById(R.id.order_receiver_address_layout).performClick();
        // Peek rather than get, so the intent stays queued for AppStart.next and can serve as the
        // request intent for receiveResult.
        Intent pick = Shadows.shadowOf(AppStart.app()).peekNextStartedActivity();
        Activity division = AppStart.next();
        assertEquals(DivisionActivity.class, division.getClass());
        ExpandableListView provinces = (ExpandableListView) division.findViewById(R.id.division_list);
        assertTrue(AppStart.waitFor(Views.shows(division, "~Zhejiang")));
        // Expanding the first province shows its cities in a nested expandable list.
        provinces.expandGroup(0);
        AppStart.settle();
        // The city label's grandparent is that nested ExpandableListView.
        ExpandableListView cities = (ExpandableListView) ((ViewGroup) Views.find(division, "~Hangzhou").getParent()).getParent();
        cities.expandGroup(0);
        AppStart.settle();
        ((View) Views.find(division, "~Xihu").getParent()).performClick();
        assertTrue(division.isFinishing());
        // The division screen's result is handed to the add screen by hand with RESULT_OK.
        Shadows.shadowOf(add).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(division).getResultIntent());
        AppStart.settle();
        // The region shows space-separated after a leading space.
        assertTrue(Views.shows(add, " Zhejiang Hangzhou Xihu").call());
        save(add);
        assertTrue(AppStart.waitFor(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.addReceiverAddress")));
        String requests = AppStart.requests(server);
        // The add request must carry the typed name and district 330106.
        assertTrue(requests, requests.contains("Li Lei") && requests.contains("330106"));

        // edit the listed address
        Views.row(Views.find(book, "Han Meimei")).performClick();
        Activity edit = AppStart.next();
        assertEquals(ReceiversEditActivity.class, edit.getClass());
        EditText name = (EditText) edit.findViewById(R.id.order_receiver_name);
        assertEquals("Han Meimei", name.getText().toString());
        name.setText("Han Meimei Jr");
        save(edit);
        // Saving an existing address sends modify rather than add.
        assertTrue(AppStart.waitFor(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.modifyReceiverAddress")));
        assertTrue(AppStart.requests(server).contains("Han Meimei Jr"));

        // delete it from the address book's long-press menu
        Views.row(Views.find(book, "Han Meimei")).performLongClick();
        AppStart.settle();
        View delete = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        ((ListView) delete.getParent()).performItemClick(delete, 1, 1);
        assertTrue(AppStart.waitFor(Views.sent(server, "com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress")));
        // The address id 3 from the list answer is sent as a string.
        assertTrue(AppStart.requests(server).contains("\"addressId\":\"3\""));
    }

    /**
     * Saving takes two taps: receiver_modify opens a dialog and its 保存 confirms, with settle after
     * each so pending work runs.
     */
    private static void save(Activity edit) {
        edit.findViewById(R.id.receiver_modify).performClick();
        AppStart.settle();
        Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        AppStart.settle();
    }
}
