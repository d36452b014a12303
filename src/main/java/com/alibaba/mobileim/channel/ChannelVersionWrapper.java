/*
 * Static getters that return the ChannelVersion build constants unchanged, giving callers method
 * access to the commit, branch and version.
 */
package com.alibaba.mobileim.channel;

public class ChannelVersionWrapper {

    public static String getCommintInfo() {
        return ChannelVersion.GIT_COMMIT;
    }

    public static String getBranchInfo() {
        return ChannelVersion.GIT_BRANCH;
    }

    public static String getVersion() {
        return ChannelVersion.VERSION;

    }

}
