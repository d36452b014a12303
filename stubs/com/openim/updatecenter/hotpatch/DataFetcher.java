// Stand-in for the OpenIM update center SDK (not served): how the hot patch manager fetches data.
package com.openim.updatecenter.hotpatch;

import java.util.Map;

public interface DataFetcher {

    byte[] fetchData(String uri, Map<String, String> params);
}
