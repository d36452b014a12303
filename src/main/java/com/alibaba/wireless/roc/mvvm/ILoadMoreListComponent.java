package com.alibaba.wireless.roc.mvvm;

import de.greenrobot.event.EventBus;

/**
 * A list component that loads more items; it reports its loading state on the page's bus.
 */
public interface ILoadMoreListComponent {

    void setEventBus(EventBus bus);
}
