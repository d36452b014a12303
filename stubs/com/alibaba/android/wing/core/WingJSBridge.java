// Stand-in for the Wing hybrid container SDK (not served): the JS handlers of Wing pages by name. No Wing page runs here, so none is registered and every lookup answers null.
package com.alibaba.android.wing.core;

public class WingJSBridge {

    public Object getBridge(String name) {
        return null;
    }
}
