/*
 * Signs in as buyer1, follows the settings link, and opens the message settings from the settings
 * page. It then clicks the new-message switch twice. After each click the test checks the
 * visibility of the system-message sound and vibration rows and the flags that MessageServiceImpl
 * reports. The second round of checks relies on the state the first click left.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.myali.SettingActivity;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.wangwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message settings from the start: the settings page's 消息设置 opens the chat's message settings; the new-message
 * switch turns the system messages' sound and vibration off with it, and on again.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theNewMessageSwitchTurnsSystemMessageAlertsOffAndOn() throws Exception {
        // The server's files go into a subfolder of the temporary folder.
        AppStart.server(tmp.newFolder("mtop"));
        // The activity returned by the sign-in is the starting point of the navigation.
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("http://m.1688.com/wg/setting.htm"));
        Activity settings = AppStart.waitForNext();
        assertEquals(SettingActivity.class, settings.getClass());
        // This id comes from the microsupply module's R, because the entry sits on that module's
        // settings screen.
        settings.findViewById(com.alibaba.wireless.microsupply.R.id.msg_setting).performClick();
        Activity screen = AppStart.waitForNext();
        assertEquals(MsgSettingActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wave_system_msg_ding_config).getVisibility());
        // Sound starts on, so the off reading after the click can only come from the switch.
        assertTrue(MessageServiceImpl.getInstance().getMessageNotificationSound());

        // The same view is clicked again below; each click flips the switch.
        screen.findViewById(R.id.wave_conversation_config).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.wave_system_msg_ding_config).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wave_system_msg_shake_config).getVisibility());
        assertFalse(MessageServiceImpl.getInstance().getMessageNotificationSound());
        assertFalse(MessageServiceImpl.getInstance().getMessageNotificationVibrate());

        screen.findViewById(R.id.wave_conversation_config).performClick();
        // After the second click only the vibration row's visibility is checked again, together
        // with both flags.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wave_system_msg_shake_config).getVisibility());
        assertTrue(MessageServiceImpl.getInstance().getMessageNotificationSound());
        assertTrue(MessageServiceImpl.getInstance().getMessageNotificationVibrate());
    }
}
