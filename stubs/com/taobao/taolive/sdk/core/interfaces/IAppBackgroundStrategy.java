// Stand-in for the live SDK (not served): the app's background hook (none here).
package com.taobao.taolive.sdk.core.interfaces;

public interface IAppBackgroundStrategy {
}
