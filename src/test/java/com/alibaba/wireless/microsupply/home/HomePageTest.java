/*
 * Tests the home tab's page built from the homelayout answer, using ServicesTestEnv. The answer
 * lists two tabs whose URLs carry sceneName, and the second also carries cat=7. The test waits
 * until the pager has two pages, opens the second one, and waits for a SubFragment whose loading
 * container holds a TRecyclerView. It then checks that the scene and the cat parameter were sent.
 * Next it deletes the canned answer file and the home's cache folder and builds a fresh
 * HomeActivity. That activity must still show two pages, with the first page's title unchanged.
 */
package com.alibaba.wireless.microsupply.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.wireless.microsupply.home.frag.SubFragment;
import com.alibaba.wireless.microsupply.home.frag.V5HomeFragment;
import com.alibaba.wireless.spacex.ServicesTestEnv;
import com.taobao.uikit.feature.view.TRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The home tab: the layout's tabs, a sub page drawn from its URL's scene layout, and the last layout again when
 * the server fails.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void homeTabsRenderByUrlAndShowFromCacheWhenServerFails() throws Exception {
        final File dir = folder.getRoot();
        ServicesTestEnv.answer(dir, "mtop.1688.wl.microsupply.home.homelayout", "{\"components\":[],\"extraInfo\":"
                + "{\"homePageConfig\":{\"homeTitle\":\"今日货源\",\"homePageUrl\":\"https://page.example/home.html?sceneName=chimera_1\","
                + "\"tabData\":{\"tabs\":[{\"title\":\"今日货源\",\"pageUrl\":\"https://page.example/home.html?sceneName=chimera_1\"},"
                + "{\"title\":\"女装\",\"pageUrl\":\"https://page.example/sub.html?sceneName=chimera_2&cat=7\"}]}}}}");
        // The answer is registered before the environment starts.
        ServicesTestEnv.start(dir);
        // setup() creates, starts and resumes the activity, so the current fragment's view exists.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final V5HomeFragment home = (V5HomeFragment) activity.getViewManager().getCurrentFragment();
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_view_pager);
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        }));
        assertEquals("女装", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    if (f instanceof SubFragment && f.getView() != null
                            && f.getView().findViewById(R.id.v_loading) != null) {
                        // Only the first SubFragment that has a view with v_loading is checked.
                        // The condition stays false until its page appears.
                        return hasPage(f);
                    }
                }
                return false;
            }
        }));
        String requests = ServicesTestEnv.requests(dir);
        assertTrue(requests, requests.contains("\"sceneName\":\"chimera_2\""));
        // The escaped quotes show that cat arrives as JSON nested inside a string value.
        assertTrue(requests, requests.contains("\\\"cat\\\":\\\"7\\\""));

        // the home opens again; the server fails and the home's disk copy is gone: the network layer's cache answers
        new File(dir, "mtop.1688.wl.microsupply.home.homelayout.json").delete();
        // Removes the home's on-disk copy too, so the two pages can't come from it.
        deleteTree(new File(RuntimeEnvironment.getApplication().getCacheDir(), "container_v5homeDataCache"));
        // The first activity is finished before the second one is built.
        activity.finish();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        V5HomeFragment home2 = (V5HomeFragment) again.getViewManager().getCurrentFragment();
        final ViewPager pager2 = (ViewPager) home2.getView().findViewById(R.id.home_view_pager);
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager2.getAdapter() != null && pager2.getAdapter().getCount() == 2;
            }
        }));
        assertEquals("今日货源", pager2.getAdapter().getPageTitle(0));
    }

    /**
     * Looks only at direct children of v_loading for a TRecyclerView.
     */
    private static boolean hasPage(Fragment f) {
        android.view.ViewGroup root = (android.view.ViewGroup) f.getView().findViewById(R.id.v_loading);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TRecyclerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes children first, because a directory must be empty before it can be deleted.
     * listFiles returns null for a plain or absent file. Delete failures are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
