package com.alibaba.wireless.rehoboam.debug;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.popview.PopViewManager;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.taobao.application.common.ApmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The rehoboam runtime that the debug screen starts: a touch task for a page shows its pop view when the page is
 * entered, and takes it off the page when the task's duration ends.
 * (A class of its own: the runtime and the page trackers it listens to are kept in statics, bound to the application
 * of the first start, so one runtime start a JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTouchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void touchLeavesThePageWhenItsDurationEnds() throws Exception {
        AppStart.server(folder.getRoot());
        AppStart.answer(folder.getRoot(), "mtop.1688.rehoboam.activity.list", "{\"data\":[{\"id\":\"L8\",\"bizCode\":\"wg\","
                + "\"times\":2,\"taskInstanceList\":[{\"id\":81,\"taskType\":\"Native\",\"taskStatus\":\"RUNNING\","
                + "\"sceneName\":\"DebugActivity\",\"triggerName\":\"enter\",\"actionType\":\"GlobalTouch\","
                + "\"actionParam\":{\"url\":\"https://page.example/touch.html\",\"bizParam\":{\"duration\":3}}}]}]}");
        AppStart.signIn("buyer1");
        // the monitor of the page on top follows the pages from here on, as it does from the app's start on a device
        ApmManager.getTopActivity();
        Intent intent = new Intent().setClassName(AppStart.app(), DebugActivity.class.getName());
        Activity debug = AppStart.start(intent);
        final TextView result = (TextView) debug.findViewById(R.id.tv_result);
        final View originConfig = debug.findViewById(R.id.btn_origin_config);
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                originConfig.performClick();
                return result.getText().toString().contains("L8");
            }
        }));

        // the page entered again: its touch shows for 3 s, and the touch's page asks to be displayed
        Activity page = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Map<String, Object> views = ReflectionHelpers.getField(PopViewManager.getInstance(), "requestMap");
        InteractionWebView touch = ReflectionHelpers.getField(views.values().iterator().next(), "webView");
        Object bridge = Shadows.shadowOf(touch.getCoreView()).getJavascriptInterface("__windvane__");
        bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class).invoke(bridge,
                "AliPopView", "display", "{}", "1");
        ShadowLooper.idleMainLooper();
        assertSame(page.getWindow().getDecorView(), touch.getRootView());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("the touch stays over the page", touch.getParent());
    }
}
