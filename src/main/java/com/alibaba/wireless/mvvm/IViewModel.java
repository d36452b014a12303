/*
 * View model contract that looks up observable fields by attribute name and exposes an EventBus.
 */
package com.alibaba.wireless.mvvm;

import de.greenrobot.event.EventBus;

public interface IViewModel {

    IObserableField getValue(String attr);

    EventBus getEventBus();

}
