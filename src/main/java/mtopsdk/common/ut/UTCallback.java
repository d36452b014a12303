/*
 * Deprecated callback that takes a page name, an event id, three arguments and a map.
 */
package mtopsdk.common.ut;

import java.util.Map;

@Deprecated
public interface UTCallback {

    @Deprecated
    void onCommit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);

}
