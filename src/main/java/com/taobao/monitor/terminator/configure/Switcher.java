/*
 * Holds string switch values in one static map and reads them back as int, String or boolean, each
 * with a caller-supplied default. update merges a new map over the existing one. A key it does not
 * mention keeps its old value.
 */
package com.taobao.monitor.terminator.configure;

import com.taobao.monitor.terminator.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 开关配置
 */
public class Switcher {

  private static final Map<String, String> CONFIGURE = new HashMap<>();

  public static void update(Map<String, String> configure) {
    if(configure == null){
      return;
    }
    // Merges rather than replaces. A later update overrides only the keys it contains.
    CONFIGURE.putAll(configure);
  }


  public static int value(String name, int defaultValue) {
    String value = CONFIGURE.get(name);
    if(value != null) {
      try {
        //转成int
        return Integer.valueOf(value);
      } catch (Exception e) {
        //异常 堆栈打印
        Logger.printThrowable(e);
      }
    }
    return defaultValue;
  }
  public static String value(String name, String defaultValue) {
    String value = CONFIGURE.get(name);
    if(value != null) {
      // A stored value is returned as is. The default is used only when the key is absent.
      return value;
    }
    return defaultValue;
  }
  public static boolean value(String name, boolean defaultValue) {
    String value = CONFIGURE.get(name);
    if(value != null) {
      try {
        // "true" in any case gives true. Any other stored string gives false, not the default.
        return Boolean.valueOf(value);
      } catch (Exception e) {
        Logger.printThrowable(e);
      }
    }
    return defaultValue;
  }
}
