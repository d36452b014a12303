// Stand-in for the live SDK (not served): the answer of the SDK's requests (as the mtop layer gives it).
package com.taobao.taolive.sdk.business;

public interface IRemoteBaseListener extends com.taobao.tao.remotebusiness.IRemoteBaseListener {
}
