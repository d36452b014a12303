/*
 * Keeps an in-memory list of permission observers and passes each permission-request result to
 * every attached observer, in attach order. attach ignores null and observers already present (by
 * equals). detach ignores null and observers that are absent.
 */
package com.alibaba.wireless.microsupply.common.permissions;

import java.util.ArrayList;
import java.util.List;

public class DefPermissionsSubject implements IPermissionsSubject {

    private List<IPermissionsObserver> observers = new ArrayList<>();

    @Override
    public void attach(IPermissionsObserver observer) {
        if (observer != null) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void detach(IPermissionsObserver observer) {
        if (observer != null) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    @Override
    public void notifyActivityResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop walks the live list, so observers must not attach or detach from inside their
        // callback while it runs.
        for (IPermissionsObserver observer : observers) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
