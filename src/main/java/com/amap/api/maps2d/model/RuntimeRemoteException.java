/*
 * Unchecked exception that carries a RemoteException as its cause, so map API calls need not
 * declare it.
 */
package com.amap.api.maps2d.model;

import android.os.RemoteException;

/**
 * 包装远程调用抛出的RemoteException的运行时异常。
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
