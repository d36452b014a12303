// Stand-in for the OpenIM update center SDK (not served): checks for patches at most once per interval.
package com.openim.updatecenter.hotpatch;

import android.content.Context;

public class DefaultUpdateStrategy {


    public DefaultUpdateStrategy(Context context, long intervalMillis) {
    }
}
