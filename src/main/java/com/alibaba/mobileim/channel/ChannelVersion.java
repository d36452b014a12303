/*
 * Constants naming the commit, branch and version label this channel library was built from.
 */
package com.alibaba.mobileim.channel;

public class ChannelVersion {
    public static final String GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";
    public static final String GIT_BRANCH = "dev-cbu-201712";

    public static final String VERSION = "201712";

}
