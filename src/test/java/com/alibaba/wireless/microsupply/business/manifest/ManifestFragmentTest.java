package com.alibaba.wireless.microsupply.business.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestModel;
import com.alibaba.wireless.microsupply.common.init.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The purchase list tab loads the proxy order list from the server and shows its receivers and
 * suppliers.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void purchaseListShowsTheServersReceivers() throws Exception {
        ServicesTestEnv.start(folder.getRoot());
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        ServicesTestEnv.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"itemTotalPrice\":25.0,\"maxProxyOrderlistId\":7,"
                        + "\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\"},"
                        + "\"offerViewItems\":[{\"offerId\":101,\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\","
                        + "\"offerDesc\":\"Cotton shirt\",\"status\":0,\"buyDetails\":[{\"skuId\":11,\"amount\":2,"
                        + "\"amountOnSale\":50,\"price\":12.5,\"unit\":\"piece\",\"status\":0}]}]}]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ManifestFragment fragment = ManifestFragment.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ManifestModel model = (ManifestModel) fragment.getDomainModel();
        // The model holds the data before its view syncs are posted to the main thread.
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !model.isNoData() && shows(fragment.getView(), "Cotton shirt");
            }
        }));
        ShadowLooper.idleMainLooper();

        assertEquals(1, model.mUIModel.data.size());
        assertEquals("收件人：Li Lei", model.mUIModel.data.get(0).getReceiver());
        assertEquals("Shop A", model.mUIModel.data.get(0).data.get(0).supplierName);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_data_layout).getVisibility());
        assertTrue(shows(fragment.getView(), "收件人：Li Lei"));
        assertTrue(shows(fragment.getView(), "Cotton shirt"));
        assertTrue(ServicesTestEnv.requests(folder.getRoot()).contains("mtop.alibaba.wireless.microsupply.proxyorderlist.list"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
