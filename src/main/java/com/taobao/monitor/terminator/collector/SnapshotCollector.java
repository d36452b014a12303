/*
 * Takes a snapshot of an activity's window decor view during preparation and hands back its result
 * later. The constructor registers two Snapshot implementations under string keys. onPrepare picks
 * one by the "Snapshot" switch and lets it capture the view. onAction reads the result from that
 * same snapshot object, so onPrepare must run first for there to be data. Actions run on the
 * shared Global executor.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.view.Window;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.ui.snapshot.EmptySnapshot;
import com.taobao.monitor.terminator.ui.snapshot.Snapshot;
import com.taobao.monitor.terminator.ui.snapshot.UiDescriptionSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 截屏采集
 */
public class SnapshotCollector extends AbsCollectorChain {

  //截屏
  private Snapshot snapshot;
  /**
   * Keys are the names the "Snapshot" switch may hold. Any value not listed here falls back to the
   * empty snapshot.
   */
  private final Map<String, Snapshot> map =new HashMap<>();

  public SnapshotCollector() {
    super("SnapshotCollector");
    //截屏
    map.put("UiDescriptionSnapshot",new UiDescriptionSnapshot());
    map.put("EmptySnapshot",new EmptySnapshot());
  }

  @Override
  protected void onPrepare(Activity activity) {
    //必须设置非空
    if(activity == null){
      // A null activity is treated as a caller error, not as "nothing to capture".
      throw new IllegalArgumentException();
    }
    //获取Activity Window
    Window window = activity.getWindow();
    if(window == null) {
      // With no window the method returns early, so the snapshot chosen by an earlier call (if
      // any) stays in place and is what onAction reads.
      return;
    }
    snapshot();
    //设置截屏
    snapshot.takeSnapshot(window.getDecorView());
  }
  private void snapshot() {
    // With no "Snapshot" switch set this selects "UiDescriptionSnapshot". A value such as "Foo"
    // finds no entry and drops to the empty snapshot below.
    snapshot =map.get(Switcher.value("Snapshot","UiDescriptionSnapshot"));
    if (snapshot==null){
      snapshot=map.get("EmptySnapshot");
      if (snapshot==null){
        // Only reached if the "EmptySnapshot" entry were missing from the map. It ensures
        // takeSnapshot is never called on null.
        snapshot=new EmptySnapshot();
      }
    }
  }
  @Override
  public Map<String, Object> onAction(Activity activity) {
    //获取截屏
    if(snapshot != null) {
      return snapshot.getSnapshot();
    }
    // Null here means onPrepare never got as far as choosing a snapshot.
    return null;
  }
  @Override
  protected Executor threadOn() {
    return Global.instance().executor();
  }
}
