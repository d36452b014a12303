/*
 * Back-button hook that finishes the activity it holds and returns true. The activity field must
 * be set before the hook runs.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWHookVideoBackButtonListener;

class HivFullScreenBackHook implements IDWHookVideoBackButtonListener {
HivFullScreenActivity activity;
    @Override
    public boolean hook() {
        activity.finish();
        return true;
    }
}
