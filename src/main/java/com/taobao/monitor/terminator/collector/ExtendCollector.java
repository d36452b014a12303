/*
 * Runs whichever extension collector was last stored in CollectorHolder as one step of the
 * collector chain. onPrepare takes that collector and clears the holder, so each stored collector
 * is used by one preparation only. Later calls forward to it, and return null when none was
 * stored.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

import com.taobao.monitor.terminator.ApmCollector;
import com.taobao.monitor.terminator.CollectorHolder;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * APM扩展
 */
public class ExtendCollector extends AbsCollectorChain {

  //运行中的ApmCollector
  private ApmCollector collector;

  public ExtendCollector() {
    super("ExtendCollector");
  }

  @Override
  protected void onPrepare(Activity activity) {
    //获取ApmCollector
    collector = CollectorHolder.getExtendCollector();
    if(collector != null) {
      collector.onPrepare(activity);
    }
    //清空CollectorHolder
    CollectorHolder.setExtendCollector(null);
  }
  @Override
  public Map<String, Object> onAction(Activity activity) {
    if(collector != null) {
      return collector.onAction(activity);
    }
    // With no extension collector present this step gives no data.
    return null;
  }
  @Override
  protected Executor threadOn() {
    if(collector != null) {
      return collector.threadOn();
    }
    // Null means the extension collector did not choose a thread, or none is present.
    return null;
  }
}
