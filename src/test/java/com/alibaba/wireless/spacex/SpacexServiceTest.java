/*
 * Tests the config-group service against answers written into a temp folder. The first test lets a
 * read trigger a server pull of the settings group and checks that the group becomes readable. The
 * second stores the bundled asset files through SpacexFileIniter. It then pushes the bundled
 * SpmInfo group through setConfig and checks that both a registered listener and a later read see
 * it. Listener deliveries go into the shared received slot.
 */
package com.alibaba.wireless.spacex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.spacex.support.SpacexStoreSupport;
import com.alibaba.wireless.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SpacexServiceTest {
    private static final String SETTINGS = "microsupply.configcenter.settings";
    private static final String SPM = "microsupply.configcenter.SpmInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the last delivery is kept; the listener overwrites the slot on each change.
     */
    private final JSON[] received = new JSON[1];

    private void listen(String group) {
        SpacexServiceSupport.instance().registBizGroupListener(group, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                received[0] = data;
            }
        });
    }

    @Test
    public void groupFromTheServerIsStored() throws Exception {
        // The answer maps the group name to a list of entries, each holding bizGroup, dataKey
        // "_default_" and a dataValue object; the test expects that value's env back.
        ServicesTestEnv.answer(folder.getRoot(), "mtop.1688.wireless.momo.sync.batchgetsyncconfiglist",
                "{\"" + SETTINGS + "\":[{\"bizGroup\":\"" + SETTINGS + "\",\"dataKey\":\"_default_\",\"dataValue\":{\"env\":\"online\"}}]}");
        ServicesTestEnv.start(folder.getRoot());
        // until it is stored, a read starts a pull of the group and answers the caller's fallback
        assertTrue(ServicesTestEnv.requests(folder.getRoot()), ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With a null fallback, a non-null result shows the group has been stored rather
                // than defaulted.
                return SpacexServiceSupport.instance().getData(SETTINGS, null, null) != null;
            }
        }));
        assertEquals("online", ((JSONObject) SpacexServiceSupport.instance().getData(SETTINGS, null)).getString("env"));
        assertTrue(ServicesTestEnv.requests(folder.getRoot()).contains("mtop.1688.wireless.momo.sync.batchgetsyncconfiglist"));
    }

    @Test
    public void bundledFileIsStoredAndItsGroupReachesItsListener() throws Exception {
        ServicesTestEnv.start(folder.getRoot());
        new SpacexFileIniter().init();
        List stored = (List) SpacexStoreSupport.instance().getCache(SPM);
        // Two entries are expected, read from the bundled SpmInfo asset.
        assertEquals(2, stored.size());

        listen(SPM);
        String bundled = FileUtil.readAsset("spacex/" + SPM);
        // Wraps the bundled list under its group name, the same shape as a server answer, so this
        // takes the same path as a pulled config.
        SpacexServiceSupport.instance().setConfig(SpacexConfig.getDefaultOrangeConf(), "{\"" + SPM + "\":" + bundled + "}");
        assertEquals("a262e5", ((JSONObject) received[0]).getString("spma"));
        assertEquals("a262e5", ((JSONObject) SpacexServiceSupport.instance().getData(SPM, null)).getString("spma"));
    }
}
