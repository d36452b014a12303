package com.alibaba.wireless.windvane;

import com.alibaba.wireless.windvane.core.AliWvContext;

/**
 * A native handler the page calls through the "ali1688" bridge: args[0] is the action, the rest its parameters.
 */
public interface AliWvJsInterface {

    AliWvJSNativeResult handler(AliWvContext context, String... args);
}
