package com.alibaba.wireless.microsupply.business.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.common.init.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The receiver address book, opened by its route action, lists the addresses the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addressBookListsTheServersAddresses() throws Exception {
        ServicesTestEnv.start(folder.getRoot());
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        ServicesTestEnv.answer(folder.getRoot(), "com.alibaba.china.microsupply.mtop.api.getReceiverAddressList",
                "{\"last\":true,\"resultList\":[{\"addressId\":3,\"personalName\":\"Han Meimei\",\"mobileNO\":\"13800000000\","
                        + "\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"district\":\"Xihu\",\"addressDetail\":\"1 Lake Road\"}]}");

        final Intent intent = new Intent("android.alibaba.microsupply.action.ReceiversActivity");
        intent.setPackage("com.alibaba.wireless.microsupply");
        final Activity activity = Robolectric.buildActivity(ReceiversActivity.class, intent).setup().get();
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), "Han Meimei")
                        && shows(activity.getWindow().getDecorView(), "ZhejiangHangzhouXihu1 Lake Road");
            }
        }));
        assertTrue(ServicesTestEnv.requests(folder.getRoot()).contains("getReceiverAddressList"));
        assertEquals(ReceiversActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
