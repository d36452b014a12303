/*
 * Static map of string keys to string lists, null until assigned.
 */
package com.alibaba.wireless.viewtracker.internal.config;

import java.util.ArrayList;
import java.util.Map;

public class CommitViewsConfig {
    public static Map<String,ArrayList<String>> commitViews;
}
