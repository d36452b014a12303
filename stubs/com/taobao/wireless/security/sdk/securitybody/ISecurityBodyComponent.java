// Stand-in for the SecurityGuard SDK (not served): security body data, here the time given and the device's Android id, Base64 encoded (no signing).
package com.taobao.wireless.security.sdk.securitybody;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

public class ISecurityBodyComponent {

    private final Context mContext;

    public ISecurityBodyComponent(Context context) {
        mContext = context;
    }

    public String getSecurityBodyData(String timestamp) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String body = "t=" + timestamp + "&d=" + (androidId == null ? "" : androidId);
        return Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
    }
}
