// Stand-in for the UC web view SDK (not served): the UC core's global switches; its network delegate is kept, the system core does not call it.
package com.uc.webview.export.extension;

import com.uc.webview.export.internal.interfaces.INetworkDelegate;

public class UCCore {

    public static void setNetworkDelegate(INetworkDelegate delegate) {
    }
}
