package com.alibaba.openid;

public final class R {

    public static final class string {
        public static final int app_name = 2131690330;
        private string() {}
    }

    private R() {}
}
