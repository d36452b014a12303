/*
 * Holds process-wide shared state in a lazily created singleton: the Android context, one stage
 * observer, a background executor and a Handler. The executor and Handler are built on first
 * request under their own locks, so every caller gets the same instance. The executor is
 * single-threaded, so all tasks given to it, such as both collectors' actions, run one after
 * another in submission order. Stage changes reach the business side only through
 * notifyStageObserver, and only while an observer is registered.
 */
package com.taobao.monitor.terminator.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.impl.Stage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 全局变量
 */
public class Global {
  //业务观察者
  private StageObserver observer;
  //Android Context
  private Context context;
  //共用线程池
  private volatile Executor executor;
  //保证单例线程安全
  private final Object executorLock = new Object();
  //共用Handler
  private Handler handler;
  //保证单例线程安全
  private final Object handlerLock = new Object();

  public static Global instance() {
    // The nested Holder class is initialised by the JVM on the first call here, which creates the
    // single instance once without explicit locking.
    return Holder.INSTANCE;
  }

  public Context context() {
    return context;
  }

  public Global setContext(Context context) {
    this.context = context;
    // Returns this so setup calls can be chained.
    return this;
  }

    //获取线程池
    public Executor executor() {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // executor exists.
        if (executor == null) {
            synchronized (executorLock) {
                    if (executor == null) {
                        // One worker thread named "ApmGodEye" runs all submitted tasks one at a
                        // time.
                        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                            @Override
                            public Thread newThread(@NonNull Runnable r) {
                                return new Thread(r, "ApmGodEye");
                            }
                        });
                    }
                }
            }
        return executor;
    }

  public Handler handler() {
    if(handler == null){
      synchronized (handlerLock){
        if(handler == null) {
          // The Handler is tied to the looper of a dedicated started thread, so posted work runs
          // off the caller's thread.
          HandlerThread handlerThread = new HandlerThread("ApmHandler");
          handlerThread.start();
          handler = new Handler(handlerThread.getLooper());
        }
      }
    }
    return handler;
  }

  /**
   * 注册业务状态观察者
   * @param observer
   */
  public void registerStageObserver(StageObserver observer) {
    // Only one observer is kept, so registering again replaces the previous one.
    this.observer = observer;
  }
  /**
   * 状态发生变化回调
   * @param stage
   */
  public void notifyStageObserver(Stage stage) {
    if(observer != null) {
      // The stage is passed to the observer on the calling thread. A null observer means the
      // notification is dropped.
      observer.call(stage);
    }
  }

  private static class Holder {
    static final Global INSTANCE = new Global();
  }

  /**
   * Private so that instance() is the only way to get a Global.
   */
  private Global(){};
}
