/*
 * Single callback that Observable calls with itself and the data given to notifyObservers, which
 * is null for the no-argument form.
 */
package com.alibaba.wireless.mvvm.observable;

public interface Observer {

    void update(Observable observable, Object data);
}
