// Stand-in for the power-message SDK (not served): a text message.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {
    public String text;
    public Map<String, String> value;
}
