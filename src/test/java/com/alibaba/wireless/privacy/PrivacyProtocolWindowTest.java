package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's privacy consent (J1): consent is stored and then asked no more; refusing three
 * times reports a rejection and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolWindowTest {
    private final StringBuilder outcome = new StringBuilder();

    private final OnPrivacyResultCallBack callBack = new OnPrivacyResultCallBack() {
        @Override
        public void onComfirmPrivacyProtocol() {
            outcome.append("confirm;");
        }

        @Override
        public void onRejectPrivacyProtocol() {
            outcome.append("reject;");
        }
    };

    @Before
    public void setUp() {
        // as MainApplication.attachBaseContext does
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    private static void press(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean consentStored(Activity activity) {
        return activity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).getBoolean("read_status", false);
    }

    @Test
    public void consentIsStoredAndNotAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PrivacyProtocolWindow(activity, "app").showPrivacyDialog(callBack);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_sure);
        assertEquals("confirm;", outcome.toString());
        assertTrue(consentStored(activity));

        Dialog before = ShadowDialog.getLatestDialog();
        new PrivacyProtocolWindow(activity, "app").showPrivacyDialog(callBack);
        assertEquals("confirm;confirm;", outcome.toString());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingThreeTimesRejectsWithoutStoring() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PrivacyProtocolWindow(activity, "app").showPrivacyDialog(callBack);
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);
        assertEquals("", outcome.toString());
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);
        assertEquals("", outcome.toString());
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);
        assertEquals("reject;", outcome.toString());
        assertFalse(consentStored(activity));
    }
}
