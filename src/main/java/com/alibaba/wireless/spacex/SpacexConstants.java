/*
 * Shared names for the spacex sync code: Orange config field keys, the key prefix for the locally
 * stored last-committed config, the default namespace and app name, and TimeLooper action keys.
 */
package com.alibaba.wireless.spacex;

public class SpacexConstants {
    public static final String ORANGE_CONFIG_STRATEGY = "config_strategy";
    public static final String ORANGE_NAMESPACE_TIMESTAMP_KEY = "timeStamp";
    /**
     * SpacexManager appends the namespace to this prefix, so each namespace keeps its own
     * committed config in the store.
     */
    public static final String ORANGE_NAMESPACE_LOCAL_LAST_SUCCESED_HEAD_ = "spacex_orange_namespace_loacl_last_succesed_";

    public static String ORANGE_NAMESPACE_SPACE_X = "template_sync_config";
    public static String[] ORANGE_CONFIG_GROUP_NAMES = {ORANGE_NAMESPACE_SPACE_X};

    public static String APP_NAME = "alibaba";
    // time loop action
    public static final String SPAXEX_FAILED_LOOP_ACTION = "spacex.failed.loop.action";
    public static final String SPACEX_ORANGE_TIMEOUT_LOOP_ACTION = "spacex.orange.timeout.loop.action";
}
