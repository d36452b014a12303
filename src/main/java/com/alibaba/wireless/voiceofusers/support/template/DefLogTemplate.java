/*
 * Formats elements one per line as key, colon, space, value; e.g. osVersion with 13 gives
 * "osVersion: 13" and a newline. A null list yields an empty string.
 */
package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.List;

/**
 * One "label: text" line per element.
 */
public class DefLogTemplate implements ILogTemplate {

    @Override
    public String format(List<IMonitor.LogElement> elements) {
        StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (IMonitor.LogElement element : elements) {
                sb.append(element.key).append(": ").append(element.value).append('\n');
            }
        }
        return sb.toString();
    }
}
