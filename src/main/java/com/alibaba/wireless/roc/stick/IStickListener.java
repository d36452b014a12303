/*
 * Callback invoked when a sticky component builds its wrapper view.
 */
package com.alibaba.wireless.roc.stick;

public interface IStickListener {
    void onCreateStick(IStickComponent component);
}
