/*
 * Drives the device manager screen against canned mtop answers and then checks the labels it
 * renders and the requests it logs. The answers are JSON files named after each API, written into
 * the folder given to AppStart.server, and requests.log is read from that same folder. The test
 * signs in, opens the page through DeviceManagerComponent and builds the started activity from the
 * captured intent. It then polls until the rows appear, clicks delete, and checks both the delete
 * request and the removed row.
 */
package com.alibaba.wireless.common.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.taobao.android.membercenter.devicemanager.DeviceManagerActivity;
import com.taobao.android.membercenter.devicemanager.DeviceManagerComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The device manager lists what the server answers and deletes a device through its mtop request. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // Gives each test run its own folder for answers and the request log, which the
        // TemporaryFolder rule removes afterwards.
        AppStart.server(folder.getRoot());
        // Two devices: dev-1 is flagged current and dev-2 is flagged masterDevice, and the test
        // expects each flag to show as a suffix after the device name.
        write("mtop.taobao.havana.mdevice.list.json", "{\"code\":3000,\"returnValue\":["
                + "{\"itemId\":\"dev-1\",\"deviceName\":\"Redmi 9\",\"current\":true},"
                + "{\"itemId\":\"dev-2\",\"deviceName\":\"iPad mini\",\"masterDevice\":true}]}");
        // A successful delete answer lets the screen drop the row once the call returns.
        write("mtop.taobao.havana.mdevice.delete.json", "{\"code\":3000,\"returnValue\":true}");
    }

    private void write(String name, String text) throws IOException {
        // Files.write creates the file or truncates an existing one, so writing the same API name
        // again replaces its answer.
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String requests() throws IOException {
        File log = new File(folder.getRoot(), "requests.log");
        // An empty string when nothing has been logged yet, so callers can split or search it
        // without a null check.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Appends the text of every TextView depth first in child order and returns the same list.
     * Buttons count as TextViews. isShown also needs each ancestor to be visible, so text under a
     * hidden parent is skipped.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first Button, depth first, whose text matches exactly, or null. The caller
     * clicks the result directly, so a missing button fails with a NullPointerException.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The answers arrive on the main thread after the request thread is done. */
    private void await(Activity screen, String text) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep followed by running pending main-looper work, about
        // five seconds. On timeout it returns quietly and leaves the failure to the assertions
        // that follow.
        for (int i = 0; i < 250 && !texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsDevicesAndDeletesOne() throws Exception {
        // the devices of the signed-in user
        Activity host = AppStart.signIn("buyer01");
        DeviceManagerComponent.getInstance().openDeviceManagerPage(host);
        // Under Robolectric the started intent is only recorded, so it is read back here and the
        // activity is built from it by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the screen is shown and can issue its
        // list request.
        Activity screen = Robolectric.buildActivity(DeviceManagerActivity.class, started).setup().get();

        // Waiting for the second device's label means both rows have rendered before the checks.
        await(screen, "iPad mini (主设备)");
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Redmi 9 (本机)"));
        assertTrue(shown.toString(), shown.contains("iPad mini (主设备)"));

        // Clicks the first delete button in view order; the test expects that click to delete
        // dev-2.
        findButton(screen.getWindow().getDecorView(), "删除").performClick();
        // The same polling as await, but it waits for the row to disappear rather than appear.
        for (int i = 0; i < 250 && texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("iPad mini (主设备)"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String deletes = "";
        // Only lines for the delete API are joined, so the dev-2 check can't be met by some other
        // logged request.
        for (String line : requests().split("\n")) {
            if (line.contains("mtop.taobao.havana.mdevice.delete")) deletes += line;
        }
        assertTrue(requests(), deletes.contains("dev-2"));
        // The visible labels serve as the message, so a timeout in the loop above shows what was
        // still on screen.
        assertEquals(texts(screen.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                false, texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("iPad mini (主设备)"));
    }
}
