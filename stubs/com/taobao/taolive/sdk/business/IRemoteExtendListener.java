// Stand-in for the live SDK (not served): extra result callback of the SDK's requests.
package com.taobao.taolive.sdk.business;

public interface IRemoteExtendListener {
}
