package com.alibaba.wireless.mvvm.observable;

/**
 * Kept apart from plain observers and notified only after setChanged marks a change.
 */
public interface LinkObserver extends Observer{

    /*
    Only the updates from multi-source rely on LinkObservable, we can just notify static binding observers directly when the data has been changed
     */

}
