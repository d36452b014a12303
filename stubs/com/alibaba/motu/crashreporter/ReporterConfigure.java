// Stand-in for the Motu crash reporter SDK (not served): the reporter's switches.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDeduplication;

    public void setEnableDebug(boolean enable) { }

    public void setEnableDumpSysLog(boolean enable) { }

    public void setEnableDumpRadioLog(boolean enable) { }

    public void setEnableDumpEventsLog(boolean enable) { }

    public void setEnableCatchANRException(boolean enable) { }

    public void setEnableANRMainThreadOnly(boolean enable) { }

    public void setEnableDumpAllThread(boolean enable) { }
}
