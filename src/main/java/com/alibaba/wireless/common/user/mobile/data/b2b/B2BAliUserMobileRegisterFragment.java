package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.support.v4.app.Fragment;

/**
 * The mobile registration page of the B2B sign-in; QUALITY_BIZ_GROUP names the remote config group
 * it reads, set by AppConfigIniter.
 */
public class B2BAliUserMobileRegisterFragment extends Fragment {
    public static String QUALITY_BIZ_GROUP;
}
