// Stand-in for the mtop SDK (not served): reads answer headers; names match in any case.
package mtopsdk.common.util;

import java.util.List;
import java.util.Map;

public final class HeaderHandlerUtil {
    private HeaderHandlerUtil() {
    }

    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
