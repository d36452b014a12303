// Stand-in for the Orange remote-config SDK (not served): told which keys of a namespace changed.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> changedConfigs);
}
