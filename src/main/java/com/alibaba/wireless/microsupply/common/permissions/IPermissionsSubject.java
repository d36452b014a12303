/*
 * Contract for a registry that attaches and detaches permission observers and relays a
 * permission-request result to all of them.
 */
package com.alibaba.wireless.microsupply.common.permissions;

public interface IPermissionsSubject {
    void attach(IPermissionsObserver observer);

    void detach(IPermissionsObserver observer);

    void notifyActivityResult(int requestCode, String[] permissions, int[] grantResults);
}
