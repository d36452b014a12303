/*
 * Checks which PayListener callback PayService calls, and with what resultStatus, when
 * ServicesTestEnv runs against a per-test temporary folder. pay() builds a plain activity,
 * initialises the service on it, pays "order-1" and waits until a callback has filled outcome. One
 * test gives the sign API an answer and the other gives none; both expect "not paid", with
 * statuses 6001 and 4000.
 */
package com.alibaba.wireless.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Slot 0 holds which callback ran and slot 1 its resultStatus; slot 0 stays null until a
     * callback runs, which is what pay() waits on.
     */
    private final String[] outcome = new String[2];

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
    }

    private void pay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayService payService = ServiceManager.get(PayService.class);
        // init is called on the same activity before payOrder, with null as its second argument.
        payService.init(activity, null);
        payService.payOrder(activity, "order-1", "pay", new PayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                outcome[0] = "paid";
                outcome[1] = resultStatus;
            }

            @Override
            public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                outcome[0] = "not paid";
                outcome[1] = resultStatus;
            }
        });
        // The wait's result is asserted, so a payment that never calls back fails here instead of
        // in the later asserts on null.
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return outcome[0] != null;
            }
        }));
    }

    @Test
    public void signedOrderComesBackNotPaid() throws Exception {
        // The sign API is answered with resultStatus 0 and the signed order, so signing succeeds
        // and the outcome depends on the step after it.
        ServicesTestEnv.answer(folder.getRoot(), "com.alibaba.shared.trade.service.MtopAlipaySignService.sign",
                "{\"httpStatusCode\":200,\"model\":{\"resultStatus\":0,\"result\":\"signed-order-1\"}}");
        pay();
        assertEquals("not paid", outcome[0]);
        // Even with the order signed, the listener reports failure with status 6001.
        assertEquals("6001", outcome[1]);
        String log = ServicesTestEnv.requests(folder.getRoot());
        // The log is the assertion message, so a failure prints every request that was sent.
        assertTrue(log, log.contains("MtopAlipaySignService.sign") && log.contains("order-1"));
    }

    @Test
    public void orderTheServerWontSignIsNotPaid() throws Exception {
        // With no answer registered for the sign API, the failure status is 4000 instead of 6001.
        pay();
        assertEquals("not paid", outcome[0]);
        assertEquals("4000", outcome[1]);
    }
}
