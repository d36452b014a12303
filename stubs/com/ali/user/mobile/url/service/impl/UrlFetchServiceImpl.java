// Stand-in for the sign-in SDK (not served): password recovery links; the stand-in has none, so it answers null (the screen reports it).
package com.ali.user.mobile.url.service.impl;

import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;

public class UrlFetchServiceImpl {
    private static final UrlFetchServiceImpl INSTANCE = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return INSTANCE;
    }

    public MtopFoundPasswordResponseData foundPassword(long userId, String tokenKey) {
        return null;
    }
}
