// Stand-in for the TLog SDK (not served): remembers whether log output is open; the app's own Log writes to the Android log.
package com.taobao.tao.log;

public class TLogController {
    private static final TLogController instance = new TLogController();

    public static TLogController getInstance() {
        return instance;
    }

    public void openLog(boolean open) {
    }
}
