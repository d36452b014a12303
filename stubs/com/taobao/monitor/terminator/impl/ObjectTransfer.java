// Stand-in for the APM terminator SDK (not served): turns one object into another.
package com.taobao.monitor.terminator.impl;

public interface ObjectTransfer<F, T> {
    T transfer(F from);
}
