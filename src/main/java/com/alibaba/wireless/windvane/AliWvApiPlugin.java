package com.alibaba.wireless.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;

/**
 * Base of the app's WindVane plugins; pages call them by the name they are registered under in WVPluginManager.
 */
public abstract class AliWvApiPlugin extends WVApiPlugin {
}
