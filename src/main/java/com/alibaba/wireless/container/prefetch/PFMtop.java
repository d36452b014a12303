package com.alibaba.wireless.container.prefetch;

/**
 * Prefetch of the containers' server requests: the remote-config group that lists which requests
 * to prefetch (the app names its own group at start).
 */
public class PFMtop {
    public static String PF_GROUP_NAME = "configcenter.prefetch";
}
