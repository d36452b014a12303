// Stand-in for the network SDK (not served): the host strategy (HTTP DNS) centre: no strategies are known, so urls keep their host.
package anet.channel.strategy;

import java.util.Collections;
import java.util.List;

public class StrategyCenter {
    private static final StrategyCenter INSTANCE = new StrategyCenter();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    /** A scheme-relative url ("//host/path") gets the given scheme. */
    public String getFormalizeUrl(String url, String scheme) {
        if (url == null) {
            return null;
        }
        return url.startsWith("//") ? scheme + ":" + url : url;
    }

    public List<Object> getConnStrategyListByHost(String host) {
        return Collections.emptyList();
    }
}
