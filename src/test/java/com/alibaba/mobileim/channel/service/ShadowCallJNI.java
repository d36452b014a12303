// Stand-in for the debug switch of the IM and push native library (CallJNI.setDebug), a Robolectric shadow: the host
// loads no native library, so there is no native log to switch.
package com.alibaba.mobileim.channel.service;

import com.alibaba.wxlib.jnilib.CallJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CallJNI.class, isInAndroidSdk = false)
public class ShadowCallJNI {

    @Implementation
    protected static void setDebug(int debug) {
    }
}
