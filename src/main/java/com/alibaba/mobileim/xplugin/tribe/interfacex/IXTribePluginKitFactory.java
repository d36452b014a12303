/*
 * The plugin's factory makes an IXTribeKit, whose single method builds an Intent from a Context.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.content.Context;
import android.content.Intent;

/**
 * Entry of the tribe plugin.
 */
public interface IXTribePluginKitFactory {

    IXTribeKit createTribeKit();

    interface IXTribeKit {
        Intent getAtMsgListActivityIntent(Context context);
    }
}
