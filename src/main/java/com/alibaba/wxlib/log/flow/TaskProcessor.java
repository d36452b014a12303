package com.alibaba.wxlib.log.flow;

/**
 * One step of a log collecting flow.
 */
public interface TaskProcessor {
    /**
     * Text shown while the step runs; may be empty.
     */
    String getTaskDesc();

    ProcessResult process();
}
