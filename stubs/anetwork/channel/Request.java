// Stand-in for the network SDK (not served): an HTTP request: URL, method, headers, redirects.
package anetwork.channel;

import java.net.URL;
import java.util.Map;

public interface Request {
    URL getURL();

    String getMethod();

    Map<String, String> getHeaders();

    boolean getFollowRedirects();

    void setFollowRedirects(boolean followRedirects);
}
