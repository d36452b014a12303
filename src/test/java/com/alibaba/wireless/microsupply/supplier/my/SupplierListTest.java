package com.alibaba.wireless.microsupply.supplier.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.wireless.microsupply.common.init.MtopApiConst;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * My suppliers (J6): the list's view model asks the server for the first page and lists its
 * suppliers, the starred ones as their own group, with the count hint.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheServersSuppliersStarredFirstGroup() throws Exception {
        ServicesTestEnv.start(folder.getRoot());
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        ServicesTestEnv.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":2,\"supplierList\":["
                        + "{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"tagId\":-100,\"offerCount\":12},"
                        + "{\"supplierLoginId\":\"shopB\",\"supplierName\":\"Shop B\",\"tagId\":0,\"offerCount\":3}]}");

        final SupplierListVM vm = new SupplierListVM(false);
        final List<IView.DataEvent> events = new ArrayList<>();
        vm.setView(new IView() {
            public void onDataEvent(DataEvent event) {
                events.add(event);
            }
        });
        vm.loadData();
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return vm.list.get() != null && vm.list.get().size() == 2 && "你有 2 家供应商".equals(vm.topToastText.get());
            }
        }));

        SupplierListItemVM first = (SupplierListItemVM) ((ViewModelPOJO) vm.list.get().get(0)).getPojo();
        SupplierListItemVM second = (SupplierListItemVM) ((ViewModelPOJO) vm.list.get().get(1)).getPojo();
        assertEquals("Shop A", first.title);
        assertEquals("Shop B", second.title);
        // the starred supplier heads the star group, the first plain one heads the rest
        assertEquals(View.VISIBLE, first.groupStarVisibility);
        assertEquals(View.VISIBLE, second.groupVisibility);
        assertEquals(View.GONE, second.groupStarVisibility);
        assertTrue(vm.getPaging().endPaging());
        boolean success = false;
        for (IView.DataEvent event : events) {
            assertTrue(!(event instanceof IView.DataErrorEvent));
            success |= event instanceof IView.DataSuccessEvent;
        }
        assertTrue(success);
        assertTrue(ServicesTestEnv.requests(folder.getRoot()).contains("mtop.alibaba.wireless.microsupply.supplier.homelist"));
    }
}
