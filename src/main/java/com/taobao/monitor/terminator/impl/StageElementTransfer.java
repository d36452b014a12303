/*
 * Turns a StageElement into one "||"-separated line for output. The line holds the wall-clock time
 * (HH:mm:ss), the clock value, thread name, biz type, stage type and stage name. "code:" plus the
 * error code is added only when one is set, and the value map's text always comes last. An example
 * line is "12:00:01||5000||main||MTOP||ERROR||req||code:E1||{k=v}". A null element gives "". Any
 * result longer than 4096 characters is cut to its first 4095.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * StageElement转成String 中间用||分隔
 */
public class StageElementTransfer implements ObjectTransfer<StageElement, String> {

  /**
   * One shared formatter serves every transfer call.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

  @Override
  public String transfer(StageElement element) {
    if(element == null) {
      // An empty string rather than null, so callers can append the result directly.
      return "";
    }
    StringBuilder builder = new StringBuilder();
    appendCommonInfo(builder, element);
    appendErrorCode(builder, element);
    appendValues(builder, element);
    String value = builder.toString();
    // Caps the output length, e.g. a 5000-character line becomes its first 4095 characters.
    return value.length() > 4096 ? value.substring(0,4095) : value;
  }

  private void appendCommonInfo(StringBuilder builder, StageElement element) {
    builder.append(dateFormat.format(new Date(element.getSystemTime())));
    builder.append("||");
    builder.append(element.getSystemClockTime());
    builder.append("||");
    builder.append(element.getThreadName());
    builder.append("||");
    builder.append(element.getBizType());
    builder.append("||");
    builder.append(element.getStageType());
    builder.append("||");
    builder.append(element.getStageName());
  }

  private void appendErrorCode(StringBuilder builder, StageElement element) {
    if (!TextUtils.isEmpty(element.getErrorCode())) {
      builder.append("||");
      builder.append("code:");
      builder.append(element.getErrorCode());
    }
  }

  private void appendValues(StringBuilder builder, StageElement element) {
    builder.append("||");
    builder.append(map2String(element.getValues()));
  }

  private String map2String(Map<String, Object> map) {
    if (null == map) {
      // A missing value map still leaves the trailing "||" separator written by appendValues.
      return "";
    }

    return map.toString();
  }
}
