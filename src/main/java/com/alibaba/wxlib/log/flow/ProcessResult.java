package com.alibaba.wxlib.log.flow;

/**
 * Outcome of one TaskProcessor step. needBreak stops the flow's later steps.
 */
public class ProcessResult {
    public boolean success;
    public boolean needBreak;
    public String msg;

    public ProcessResult() {
    }

    public ProcessResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
        this.needBreak = !success;
    }

    @Override
    public String toString() {
        return "ProcessResult [success=" + success + ", needBreak=" + needBreak + ", msg=" + msg + "]";
    }
}
