// Stand-in for the network SDK (not served): an HTTP answer: status, body, headers, or the error that stopped it.
package anetwork.channel;

import java.util.List;
import java.util.Map;

public interface Response {
    int getStatusCode();

    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    Throwable getError();
}
