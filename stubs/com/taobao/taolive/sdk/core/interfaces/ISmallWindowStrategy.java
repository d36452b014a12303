// Stand-in for the live SDK (not served): the app's floating small-window hook (none here).
package com.taobao.taolive.sdk.core.interfaces;

public interface ISmallWindowStrategy {
}
