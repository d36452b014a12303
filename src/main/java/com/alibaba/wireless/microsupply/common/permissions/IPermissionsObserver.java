/*
 * Callback that receives the request code, the requested permissions and their grant results, as
 * relayed by a permissions subject.
 */
package com.alibaba.wireless.microsupply.common.permissions;

public interface IPermissionsObserver {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
