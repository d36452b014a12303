/*
 * Integer-to-string map, like the Baichuan variant, that starts with one entry under key 1 and
 * keeps the given runtime.
 */
package com.taobao.taolive.sdk.core;

import java.util.HashMap;

class PowerMsgNames extends HashMap<Integer, String> {
    final TBLiveRuntime runtime;

    PowerMsgNames(TBLiveRuntime runtime) {
        super();
        this.runtime = runtime;
        put(1, "powermsg");
    }
}
