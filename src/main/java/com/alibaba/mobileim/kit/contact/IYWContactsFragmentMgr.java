package com.alibaba.mobileim.kit.contact;

import android.support.v4.app.Fragment;

/**
 * The contacts screen of the support plugin, as a fragment.
 */
public interface IYWContactsFragmentMgr {

    Fragment getFragment();
}
