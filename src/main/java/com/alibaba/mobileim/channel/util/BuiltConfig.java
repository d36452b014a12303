/*
 * Reads config_wx_ttid from the default preferences of SysUtil.sApp, and only when that is missing
 * or empty falls back to resource id from ctx; the key is the same for every id.
 */
package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wxlib.util.SysUtil;

public class BuiltConfig {

  private BuiltConfig() {

  }

  public static String getString(Context ctx, int id) {
    String value = PreferenceManager.getDefaultSharedPreferences(
      SysUtil.sApp).getString("config_wx_ttid", "");
    if (TextUtils.isEmpty(value)) {
      value = ctx.getString(id);
    }
    return value;
  }
}
