package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * Tracking arguments configured per view of the current page: extra args (null when none) and an
 * alias that replaces the view's name in the hit ("" when none).
 */
public interface IDataConfig {

    Map<String, String> getArgs(String viewName);

    String getAlias(String viewName);
}
