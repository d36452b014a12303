package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.List;

/**
 * Lays out the collected texts of a feedback report.
 */
public interface ILogTemplate {

    String format(List<IMonitor.LogElement> elements);
}
