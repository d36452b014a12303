/*
 * Signs in with the debug flag off and finds no developer button on home. It then sets Global's
 * debug flag, relaunches, and expects one button on the new home. Clicking that button opens the
 * developer settings screen, which carries no button itself.
 */
package com.alibaba.wireless.microsupply.common.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.launch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J29: only a debug build puts the developer button on its screens; it opens the developer settings. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The developer buttons that the application added to the activity's content. */
    private static List<View> developerButtons(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        List<View> buttons = new ArrayList<View>();
        // Starts at index 1 because child 0 is treated as the activity's own layout; only
        // ImageView children after it count as added buttons.
        for (int i = 1; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                buttons.add(content.getChildAt(i));
            }
        }
        return buttons;
    }

    @Test
    public void onlyDebugBuildsShowTheDeveloperEntry() throws Exception {
        AppStart.server(folder.getRoot());
        Activity home = AppStart.signIn("buyer1");
        assertEquals(0, developerButtons(home).size());
        home.finish();

        // a debug build: the flag the app reads for it
        Global.setDebug(true);
        // The flag is set before the launcher starts, so the relaunched home is built under it.
        AppStart.launcher();
        home = AppStart.next();
        assertEquals(1, developerButtons(home).size());
        developerButtons(home).get(0).performClick();

        Activity settings = AppStart.next();
        assertEquals(DeveloperSettingActivity.class, settings.getClass());
        assertTrue(((TextView) settings.findViewById(R.id.systemstatus)).getText().toString().startsWith("系统状态:"));
        // The settings screen itself carries no developer button.
        assertEquals(0, developerButtons(settings).size());
    }
}
