// Stand-in for the PHA container SDK (not served): its process-wide settings; the host's log handler is none, as
// nothing here registers one (PHA's log helper then logs to Android's log when the build is debuggable).
package com.taobao.pha.core;

public class PHAGlobal {
    private static final PHAGlobal sInstance = new PHAGlobal();

    public static PHAGlobal instance() {
        return sInstance;
    }

    public ILogHandler logHandler() {
        return null;
    }
}
