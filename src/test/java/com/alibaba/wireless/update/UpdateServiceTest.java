package com.alibaba.wireless.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;
import com.alibaba.wireless.update.updateversion.UpdateService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "6.0.0";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void check(String serverVersion) throws Exception {
        ServicesTestEnv.answer(folder.getRoot(), "mtop.ali.upgrade.getUpgradeInfo",
                "{\"version\":\"" + serverVersion + "\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"downloadSize\":2097152}");
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initExecute(activity, false, false, false);
        final String folderPath = folder.getRoot().getPath();
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ServicesTestEnv.requests(folder.getRoot()).contains("mtop.ali.upgrade.getUpgradeInfo");
            }
        }));
        ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        check("6.1.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView version = (TextView) dialog.findViewById(com.alibaba.wireless.divinelib.R.id.update_dialog_version);
        assertEquals("6.1.0", version.getText().toString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        check("6.0.0");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
