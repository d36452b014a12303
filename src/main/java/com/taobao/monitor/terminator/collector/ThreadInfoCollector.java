/*
 * Collects a text dump of all threads as one step of the collector chain, returned under the key
 * NAME. The step is gated by a switch of the same name, which defaults to false, so it is skipped
 * unless configured. The work runs on the shared Global executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 所有线程信息采集
 */
public class ThreadInfoCollector extends AbsCollectorChain {

  public static final String NAME = "ThreadInfoCollector";
  public ThreadInfoCollector() {
    super(NAME);

  }

  @Override
  protected void onPrepare(Activity activity) {
    super.onPrepare(activity);
  }
  @Override
  public Map<String, Object> onAction(Activity activity) {
    //获取所有线程信息
    Map<String,Object>map=new HashMap<>();
    String value = ThreadHelper.getThreads2String();
    // The result is a one-entry map, keyed by NAME so consumers can find it alongside other
    // collectors' output.
    map.put(NAME, value);
    return map;
  }

  @Override
  protected Executor threadOn() {
    return Global.instance().executor();
  }

  @Override
  protected boolean condition() {
    // true才收集ThreadInfo
    return Switcher.value(NAME, false);
  }
}
