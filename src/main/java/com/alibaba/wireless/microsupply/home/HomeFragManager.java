/*
 * Keeps one fragment per home tab in a five-slot cache and switches tabs by hiding the others and
 * adding or showing the chosen one in a single transaction. getItem finds a tab's fragment in
 * three steps: first the cache, then the FragmentManager by the tag "HomeManager:<index>" so that
 * fragments the manager restored are reused, and only then a new instance. setCurrentItem drives
 * this, records the current tab and then notifies the tab listener and the interactive hook.
 * getCurrentFragment returns null until setCurrentItem has succeeded once.
 */
package com.alibaba.wireless.microsupply.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.microsupply.business.manifest.ManifestFragment;
import com.alibaba.wireless.microsupply.home.frag.V5HomeFragment;
import com.alibaba.wireless.microsupply.myali.MyAliFragment;
import com.alibaba.wireless.microsupply.myfollow.MyFollowFragment;
import com.alibaba.wireless.microsupply.supper.SuperCenterFragment;

public class HomeFragManager {

    /**
     * Cache indexed by name2index; a slot stays null until getItem fills it, and slot i belongs to
     * the tag makeFragmentName(i).
     */
    private Fragment[] mFragments;
    /**
     * Has to match the five HomeFragName values and the 0..4 range of name2index, since
     * setCurrentItem scans this many slots.
     */
    private int fragmentNum = 5;
    private final FragmentManager fm;
    /**
     * Null until the first setCurrentItem that finds a fragment; it is set only after the
     * transaction has been scheduled.
     */
    private HomeFragName mCurrentFrag = null;

    private OnTabChangeListener tabChangeListener;

    public static enum HomeFragName {
        home, feed, superCenter, manifest, my,
    }

    public HomeFragManager(FragmentManager fm) {
        super();
        this.mFragments = new Fragment[fragmentNum];
        this.fm = fm;
    }

    /**
     * Every case follows the same cache, then tag, then create order; a null tag lookup is written
     * back to the slot and then replaced by the new instance. A null name gets index 0 from
     * name2index, but the switch on null then throws NullPointerException.
     */
    private Fragment getItem(HomeFragName name) {
        int index = name2index(name);
        switch (name) {
            case home:
                Fragment frag = mFragments[index];
                if (frag == null) {
                    frag = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag;
                }
                if (frag == null) {
                    frag = V5HomeFragment.newInstance();
                    mFragments[index] = frag;
                }
                return frag;
            case superCenter:
                Fragment frag4 = mFragments[index];
                if (frag4 == null) {
                    frag4 = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag4;
                }
                if (frag4 == null) {
                    frag4 = SuperCenterFragment.newInstance();
                    mFragments[index] = frag4;
                }
                return frag4;
            case manifest:
                Fragment frag2 = mFragments[index];
                if (frag2 == null) {
                    frag2 = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag2;
                }
                if (frag2 == null) {
                    frag2 = ManifestFragment.newInstance(0);
                    mFragments[index] = frag2;
                }
                return frag2;
            case my:
                Fragment frag3 = mFragments[index];
                if (frag3 == null) {
                    frag3 = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag3;
                }
                if (frag3 == null) {
                    frag3 = MyAliFragment.newInstance();
                    mFragments[index] = frag3;
                }
                return frag3;
            case feed:
                Fragment frag1 = mFragments[index];
                if (frag1 == null) {
                    frag1 = fm.findFragmentByTag(makeFragmentName(index));
                    mFragments[index] = frag1;
                }
                if (frag1 == null) {
                    frag1 = MyFollowFragment.newInstance();
                    mFragments[index] = frag1;
                }
                return frag1;

            default:
                break;
        }
        return null;
    }

    /**
     * Once setCurrentItem has succeeded, getItem has filled the slot for mCurrentFrag, so this
     * returns the fragment that was last shown.
     */
    public Fragment getCurrentFragment() {
        if(mCurrentFrag == null){
            return null;
        }
        return mFragments[name2index(mCurrentFrag)];
    }

    public HomeFragName getCurrentItem() {
        return mCurrentFrag;
    }

    /**
     * Maps each name explicitly rather than by ordinal, so reordering the enum does not change
     * tags; a null name falls through to 0.
     */
    private int name2index(HomeFragName name) {
        if (name == HomeFragName.home) {
            return 0;
        } else if (name == HomeFragName.feed) {
            return 1;
        } else if (name == HomeFragName.superCenter) {
            return 2;
        } else if (name == HomeFragName.manifest) {
            return 3;
        } else if (name == HomeFragName.my) {
            return 4;
        }
        return 0;
    }

    /**
     * Reselecting the current tab returns before any transaction or callback, so the listener
     * fires only on a real change. Example: going from home to my gives index 4; slot 0 is hidden
     * if it is visible, and slot 4 is added or shown.
     */
    public void setCurrentItem(HomeFragName newName) {
        if (mCurrentFrag == newName) {
            return;
        }
        int index = name2index(newName);
        Fragment cur = getItem(newName);
        if (null == cur) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // Other tabs are found in the cache (a tab added by a transaction not yet run) or by tag
        // (fragments held by the manager but not yet cached), and hidden.
        for (int i = 0; i < fragmentNum; i++) {
            Fragment f = mFragments[i] != null ? mFragments[i] : fm.findFragmentByTag(makeFragmentName(i));
            if (index != i && f != null && f.isHidden() == false) {
                transaction.hide(f);
            }
        }

        // Adds only when the manager holds no fragment with this tag and cur is attached to no
        // manager; otherwise an attached fragment is shown instead of being added a second time.
        if (fm.findFragmentByTag(makeFragmentName(index)) == null && cur.getFragmentManager() == null) {
            transaction.add(R.id.v5_home_content, cur, makeFragmentName(index));
        } else {
            transaction.show(cur);
            if (cur.getView() == null) {
                // Health is reported only on the show path: a failure with code "1" when the view
                // is missing, a failure with code "2" when its measured size is 0x0, and a success
                // otherwise. The add path reports nothing.
                AppMonitor.Alarm.commitFail("page_home", "fragManage", "1", index + ":fragment view null");
            } else {
                View v = cur.getView();
                if (v.getMeasuredHeight() == 0 && v.getMeasuredWidth() == 0) {
                    AppMonitor.Alarm.commitFail("page_home", "fragManage", "2", index + ":fragment view size 0");
                } else {
                    AppMonitor.Alarm.commitSuccess("page_home", "fragManage");
                }
            }
        }

        // The commit runs later, which is why the loop above also checks the cache for fragments
        // that their tag cannot find yet; allowing state loss lets the switch go through after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
        // Set right after scheduling, so a repeat call for this tab returns early even before the
        // transaction has run.
        mCurrentFrag = newName;
        if (tabChangeListener != null) {
            tabChangeListener.onChange(index, cur);
        }
        FragmentInteractive fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();
        if (fragmentInteractive != null) {
            fragmentInteractive.onFragmentResume(cur);
        }
    }

    public static String spBuyerUrl = "https://show.1688.com/wg/caiyuanbao/a7l4ofbb.html?wh_weex=true&cms_id=4380&__weex__=true&__pageId__=4380&__existtitle__=1";

    private String makeFragmentName(int index) {
        return "HomeManager:" + index;
    }

    /**
     * Holds a single listener; a new call replaces the previous one and null stops notifications.
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        public void onChange(int index, Fragment newFragment);
    }
}
