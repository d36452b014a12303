// Stand-in for the network SDK (not served): plain HTTP sending, the same as DegradableNetwork here.
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.degrade.DegradableNetwork;

public class HttpNetwork extends DegradableNetwork {
    public HttpNetwork(Context context) {
        super(context);
    }
}
