// Stand-in for the Motu crash reporter SDK (not served): the reporter's switches.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDebug;
    public boolean enableDumpSysLog;
    public boolean enableDumpRadioLog;
    public boolean enableDumpEventsLog;
    public boolean enableCatchANRException;
    public boolean enableANRMainThreadOnly;
    public boolean enableDumpAllThread;
    public boolean enableDeduplication;

    public void setEnableDebug(boolean enable) { enableDebug = enable; }

    public void setEnableDumpSysLog(boolean enable) { enableDumpSysLog = enable; }

    public void setEnableDumpRadioLog(boolean enable) { enableDumpRadioLog = enable; }

    public void setEnableDumpEventsLog(boolean enable) { enableDumpEventsLog = enable; }

    public void setEnableCatchANRException(boolean enable) { enableCatchANRException = enable; }

    public void setEnableANRMainThreadOnly(boolean enable) { enableANRMainThreadOnly = enable; }

    public void setEnableDumpAllThread(boolean enable) { enableDumpAllThread = enable; }
}
