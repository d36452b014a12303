// Stand-in for the SecurityGuard SDK (not served): starts the SDK; the stand-in has nothing to load, so it answers success (0).
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public class IInitializeComponent {
    public int initialize(Context context) {
        return context == null ? -1 : 0;
    }
}
