// Stand-in for the Alipay sign-in SDK (not served): no account is signed in here; every authorisation answers resultStatus "6001" (cancelled) unless PayTask.setNextResultStatus sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.answer(PayTask.takeResultStatus());
    }
}
