// Stand-in for the power-message SDK (not served): a counter message (name -> count).
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class CountPowerMessage extends PowerMessage {
    public Map<String, Long> value;
}
