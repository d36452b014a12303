// Stand-in for the network SDK (not served): the connection session pool; the stand-in opens a connection per request, so nothing is kept.
package anet.channel;

import android.content.Context;

public class SessionCenter {
    private static final SessionCenter INSTANCE = new SessionCenter();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
    }
}
