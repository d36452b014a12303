package com.alibaba.wireless.voiceofusers.monitor;

import java.util.List;

/**
 * Collects a part of the app's state for a feedback report: prepare gathers it, outputDesc gives
 * it as labelled texts, outputFile as labelled file paths.
 */
public interface IMonitor {

    void prepare();

    List<LogElement> outputDesc();

    List<LogElement> outputFile();

    class LogElement {
        public final String key;
        public final String value;

        public LogElement(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
