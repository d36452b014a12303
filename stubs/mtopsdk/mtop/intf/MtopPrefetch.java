// Stand-in for the mtop SDK (not served): prefetching of answers; the stand-in prefetches nothing, so no callback is made.
package mtopsdk.mtop.intf;

import java.util.HashMap;

public class MtopPrefetch {
    public interface IPrefetchCallback {
        void onPrefetch(String prefetchStatus, HashMap<String, String> extInfo);
    }
}
