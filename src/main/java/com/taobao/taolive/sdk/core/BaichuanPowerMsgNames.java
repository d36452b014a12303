/*
 * Integer-to-string map that starts with one entry under key 1 and keeps the runtime it was given.
 */
package com.taobao.taolive.sdk.core;

import java.util.HashMap;

class BaichuanPowerMsgNames extends HashMap<Integer, String> {
    final TBLiveRuntime runtime;

    BaichuanPowerMsgNames(TBLiveRuntime runtime) {
        super();
        this.runtime = runtime;
        put(1, "powermsg-baichuan");
    }
}
