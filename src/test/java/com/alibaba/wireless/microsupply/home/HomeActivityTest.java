package com.alibaba.wireless.microsupply.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.microsupply.business.manifest.ManifestFragment;
import com.alibaba.wireless.microsupply.home.frag.V5HomeFragment;
import com.alibaba.wireless.microsupply.home.view.HomeBarView;
import com.alibaba.wireless.microsupply.myali.MyAliFragment;
import com.alibaba.wireless.microsupply.myfollow.MyFollowFragment;
import com.alibaba.wireless.microsupply.supper.SuperCenterFragment;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home shell opens on the home tab; each tab of the bottom bar shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        ServicesTestEnv.start(folder.getRoot());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        HomeBarView bar = (HomeBarView) activity.findViewById(R.id.v5_home_bar);
        assertEquals(HomeBarView.HOME_BAR_HOME, bar.getCurrentBar());
        assertTrue(activity.getViewManager().getCurrentFragment() instanceof V5HomeFragment);

        Object[][] tabs = {
                {R.id.v5_homebar_feed, HomeFragManager.HomeFragName.feed, MyFollowFragment.class},
                {R.id.v5_homebar_tab_super, HomeFragManager.HomeFragName.superCenter, SuperCenterFragment.class},
                {R.id.v5_homebar_tab_manifest, HomeFragManager.HomeFragName.manifest, ManifestFragment.class},
                {R.id.v5_homebar_tab_myali, HomeFragManager.HomeFragName.my, MyAliFragment.class},
        };
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tab[1], activity.getViewManager().getCurrentItem());
            assertTrue(((Class<?>) tab[2]).isInstance(activity.getViewManager().getCurrentFragment()));
            assertTrue(activity.getViewManager().getCurrentFragment().isVisible());
        }
    }
}
