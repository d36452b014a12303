// Stand-in for the UT user-tracking SDK (not served): extra data the app adds to a crash report.
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
