// Stand-in for the power-message SDK (not served): result callback of a request.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {
    void onResult(int code, Map<String, Object> map, Object... objects);
}
