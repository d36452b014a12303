// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

/**
 * Starts the security components for the app.
 */
public interface IInitializeComponent {

    /** @return 0 when ready */
    int initialize(Context context) throws SecException;
}
