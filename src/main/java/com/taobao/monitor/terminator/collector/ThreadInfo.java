/*
 * Immutable pair of a thread id and name. Only the name has a getter.
 */
package com.taobao.monitor.terminator.collector;

public class ThreadInfo {

  private final String mThreadName;
  private final int mTid;
  public ThreadInfo(int tid, String threadName) {
    mThreadName = threadName;
    mTid = tid;
  }

  public String getThreadName(){
    return mThreadName;
  }


}
