/*
 * Eagerly created singleton whose synchronized init only resumes the shared TimeLooper instance.
 */
package com.alibaba.wireless.microsupply.common.init;

import com.alibaba.wireless.core.util.TimeLooper;

public class InitHelper {

    private static InitHelper instance = new InitHelper();

    public synchronized void init() {
        TimeLooper.instance().resume();
    }

    public static InitHelper getInstance() {
        return instance;
    }
}
