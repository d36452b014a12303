/*
 * Shows one of five home tab fragments at a time inside R.id.v5_home_content, and reuses each
 * fragment once it exists. setCurrentIndex and setCurrentItem map a tab to a slot index. getItem
 * then looks for the fragment in the in-memory array, then in the FragmentManager under its
 * "HomeManager:<index>" tag, and only then builds a new one. One transaction hides the other
 * tagged fragments and adds or shows the target. The array and the current tab are shared state
 * that getCurrentFragment reads, and an optional listener hears each completed switch.
 */
package com.alibaba.wireless.microsupply.business.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.fragment.ManifestFragment;
import com.alibaba.wireless.microsupply.business.home.fragment.MyAliFragment;
import com.alibaba.wireless.microsupply.business_v2.home.Home_v2Frag;
import com.alibaba.wireless.microsupply.business_v2.supplier.my.SupplierListFrag;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

public class HomeFragManager {

    private int fragmentNum = 5;
    /**
     * One slot per tab, indexed by name2index, so the array length must match the number of tabs
     * mapped there.
     */
    private Fragment[] mFragments = new Fragment[fragmentNum];
    private final FragmentManager fm;
    /**
     * Null until the first successful switch; it is set only after the target fragment has been
     * cached in mFragments.
     */
    private HomeFragName mCurrentFrag = null;
    private OnTabChangeListener tabChangeListener;

    public HomeFragManager(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Each case tries three sources in order: the cached slot, the fragment the FragmentManager
     * still holds under this slot's tag (for example after the activity is recreated), and only
     * then a fresh instance. Whatever is found is stored back into the slot.
     */
    private Fragment getItem(HomeFragName id) {
        int position = name2index(id);
        Fragment fragment = null;
        switch (id) {
            case home:
                fragment = mFragments[position];
                if (fragment == null) {
                    fragment = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = Home_v2Frag.newInstance();
                    mFragments[position] = fragment;
                }

                break;
            case ww:
                fragment = mFragments[position];
                if (fragment == null) {
                    fragment = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment;
                }
                if (fragment == null) {
                    // The ww tab depends on a service looked up at runtime; if the service is
                    // absent the result stays null and setCurrentItem leaves the current tab
                    // unchanged.
                    IWW wwService = ApplicationBundleContext.getInstance().getService(IWW.class);
                    if (wwService != null) {
                        fragment = wwService.getWWHomeFragment();
                        mFragments[position] = fragment;
                    }
                }
                break;
            case manifest:
                fragment = mFragments[position];
                if (fragment == null) {
                    fragment = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = ManifestFragment.newInstance(0);
                    mFragments[position] = fragment;
                }
                break;
            case my:
                fragment = mFragments[position];
                if (fragment == null) {
                    fragment = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = MyAliFragment.newInstance();
                    mFragments[position] = fragment;
                }
                break;
            case supplier:
                fragment = mFragments[position];
                if (fragment == null) {
                    fragment = fm.findFragmentByTag(makeFragmentName(position));
                    mFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = SupplierListFrag.newInstance(false);
                    mFragments[position] = fragment;
                }
                break;

            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    /**
     * The slot is already filled whenever mCurrentFrag is set, because setCurrentItem assigns
     * mCurrentFrag only after getItem has cached a non-null fragment.
     */
    public Fragment getCurrentFragment() {
        if (mCurrentFrag == null) {
            return null;
        } else {
            return mFragments[name2index(mCurrentFrag)];
        }
    }

    public HomeFragName getCurrentItem() {
        return mCurrentFrag;
    }

    /**
     * Fixed slot order: home 0, supplier 1, ww 2, manifest 3, my 4. Any other value falls back to
     * 0.
     */
    private int name2index(HomeFragName id) {
        int position = 0;
        if (id == HomeFragName.home){
            position = 0;
        }else if (id == HomeFragName.supplier){
            position = 1;
        }else if (id == HomeFragName.ww){
            position = 2;
        }else if (id == HomeFragName.manifest){
            position = 3;
        }else if (id == HomeFragName.my){
            position = 4;
        }
        return position;
    }
    /**
     * Inverse of name2index; an index outside 0 to 4 falls back to home, so setCurrentIndex(7)
     * selects the home tab.
     */
    private HomeFragName index2name(int id) {
    	
    	HomeFragName home = HomeFragName.home;
        switch(id){
        case 0:
        	home = HomeFragName.home;
        	break;
        case 1:
        	home = HomeFragName.supplier;
        	break;
        case 2:
        	home = HomeFragName.ww;
        	break;
        case 3:
        	home = HomeFragName.manifest;
        	break;
        case 4:
        	home = HomeFragName.my;
        	break;
        }
        return home;
    }
    public void setCurrentIndex(int index) {
        setCurrentItem(index2name(index));
    }
    /**
     * For example, setCurrentIndex(2) arrives here as ww, uses slot 2 and tag "HomeManager:2".
     */
    public void setCurrentItem(HomeFragName id) {
        // Reselecting the visible tab does nothing and does not notify the listener.
        if(mCurrentFrag == id){
            return;
        }
    	int position = name2index(id);
        Fragment f = getItem(id);
        if(f == null){
        	return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the manager's tags rather than the array, so fragments restored by the system but
        // not yet cached are hidden too.
        for (int i = 0; i < fragmentNum; i++) {
            Fragment fragment = fm.findFragmentByTag(makeFragmentName(i));
            if (position != i && fragment != null && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        // Adds the fragment only when no fragment is tagged for this slot and the instance is not
        // already attached to a manager; otherwise it shows the existing one and reports whether
        // its view is missing or unmeasured.
        if (fm.findFragmentByTag(makeFragmentName(position)) == null && f.getFragmentManager() == null) {
            ft.add(R.id.v5_home_content, f, makeFragmentName(position));
        } else {
            ft.show(f);
            if(f.getView() == null){
                AppMonitor.Alarm.commitFail("page_home", "fragManage", "1", position + ":fragment view null" );
            }else if(f.getView().getMeasuredHeight() == 0 && f.getView().getMeasuredWidth() == 0){
                AppMonitor.Alarm.commitFail("page_home", "fragManage", "2", position + ":fragment view size 0" );
            }else{
                AppMonitor.Alarm.commitSuccess("page_home", "fragManage" );
            }
        }
        // Allows the switch even after the activity state has been saved, at the cost of the
        // transaction possibly not being restored.
        ft.commitAllowingStateLoss();
        mCurrentFrag = id;
        if(tabChangeListener != null){
            tabChangeListener.onChange(position, f);
        }
    }

    /**
     * Tags must stay stable across restarts, because getItem and setCurrentItem find existing
     * fragments only by this name.
     */
    private String makeFragmentName(int id) {
        return "HomeManager:" + id;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        public void onChange(int index, Fragment value);
    }
    public enum HomeFragName {
    	home, // 首页
        supplier, // 供应商
        ww, // 旺旺
        manifest, // 订单处理
        my, // 我的
    }

}
