package com.alibaba.wireless.microsupply.business.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestModel;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J16: the purchase-list tab (清单) lists the proxy orders the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void purchaseListTabShowsTheServersOrders() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"itemTotalPrice\":25.0,\"maxProxyOrderlistId\":7,"
                        + "\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\",\"addressId\":3,\"cityCode\":330100,\"districtCode\":330106},"
                        + "\"offerViewItems\":[{\"offerId\":101,\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\","
                        + "\"offerDesc\":\"Cotton shirt\",\"tradePromise\":{\"tradeContractName\":\"先款后货\"},\"status\":0,\"buyDetails\":[{\"skuId\":11,\"amount\":2,"
                        + "\"amountOnSale\":50,\"price\":12.5,\"unit\":\"piece\",\"status\":0}]}]}]}");
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_manifest).performClick();
        AppStart.settle();
        final ManifestFragment fragment = (ManifestFragment) home.getViewManager().getCurrentFragment();
        final ManifestModel model = (ManifestModel) fragment.getDomainModel();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !model.isNoData() && shows(fragment.getView(), "Cotton shirt");
            }
        }));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_data_layout).getVisibility());
        assertTrue(shows(fragment.getView(), "收件人：Li Lei"));
        assertTrue(AppStart.requests(server).contains("mtop.alibaba.wireless.microsupply.proxyorderlist.list"));
    }

    static boolean shows(View view, String text) {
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
