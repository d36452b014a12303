package com.alibaba.wireless.windvane.net;

/**
 * Data of the Wangwang status answer: result is the login status the page reads.
 */
public class WWStatusCheckResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
