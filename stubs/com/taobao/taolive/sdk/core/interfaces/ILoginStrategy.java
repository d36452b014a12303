// Stand-in for the live SDK (not served): who is signed in, as the app tells the SDK.
package com.taobao.taolive.sdk.core.interfaces;

public interface ILoginStrategy {
    String getUserId();

    String getNick();

    String getSid();
}
