/*
 * Answers the rehoboam activity-list API with one list, L7, holding task 71, signs in, and opens
 * DebugActivity by class name. It presses the 原始配置 button until the result text contains L7, then
 * parses that text as a JSON array. The test checks that the list and task ids came through and
 * that the request reached the server log.
 */
package com.alibaba.wireless.rehoboam.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.microsupply.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The rehoboam debug screen, started by its explicit intent (nothing in the app links to it): its
 * 原始配置 button shows the activity lists the rehoboam runtime fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void originConfigShowsTheRuntimesActivityLists() throws Exception {
        AppStart.server(folder.getRoot());
        // The answer is registered before sign-in, so it is in place whenever the runtime fetches.
        AppStart.answer(folder.getRoot(), "mtop.1688.rehoboam.activity.list", "{\"data\":[{\"id\":\"L7\",\"bizCode\":\"wg\","
                + "\"times\":2,\"taskInstanceList\":[{\"id\":71,\"taskType\":\"Native\",\"taskStatus\":\"RUNNING\","
                + "\"sceneName\":\"HomeActivity\",\"triggerName\":\"back\",\"actionType\":\"Toast\","
                + "\"actionParam\":{\"rehoboamDynamicBizData\":{\"staticComponentData\":{\"subTitle\":\"新品上架\"}}}}]}]}");
        AppStart.signIn("buyer1");

        Activity debug = AppStart.start(new Intent().setClassName(AppStart.app(), DebugActivity.class.getName()));
        final TextView result = (TextView) debug.findViewById(R.id.tv_result);
        final View originConfig = debug.findViewById(R.id.btn_origin_config);
        // the runtime starts at its first use and fetches the lists: shown once they are in
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                originConfig.performClick();
                return result.getText().toString().contains("L7");
            }
        }));

        // The text parses as a JSON array of exactly the one list, carrying its id and its task's
        // id 71 unchanged.
        JSONArray lists = JSON.parseArray(result.getText().toString());
        assertEquals(1, lists.size());
        assertEquals("L7", lists.getJSONObject(0).getString("id"));
        assertEquals(71, lists.getJSONObject(0).getJSONArray("taskInstanceList").getJSONObject(0).getIntValue("id"));
        // The log shows the lists were fetched through the server folder of this test.
        assertTrue(AppStart.requests(folder.getRoot()).contains("mtop.1688.rehoboam.activity.list"));
    }
}
